/*
 * Two-argument function whose apply may throw checked exceptions.
 */
package function;

//与标准库中的BiFunction不同，ThrowingBiFunction可以抛出异常
public interface ThrowingBiFunction<T1, T2, R> {

    R apply(T1 t1, T2 t2) throws Exception;
}
