package androidx.databinding;

/**
 * The binding-adapter component that the data-binding compiler normally generates. No layout of
 * the app uses instance binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
