/*
 * Declares the operations a type checker needs over the reflect library's type-model markers, and
 * adds them to isSubtype from TypeRelation. The as... methods turn a general KotlinTypeMarker into
 * a narrower marker. Overloads such as lowerBound, typeConstructor or isProjectionNotNull then
 * accept only that narrower marker, so a query on it follows a conversion. Overloaded names such
 * as typeConstructor, getArgument, getVariance and withNullability are picked by the argument's
 * static type. Capture is tagged with CaptureStatus, and variance answers come as TypeVariance,
 * both from this package.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.DefinitelyNotNullTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.DynamicTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.FlexibleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.RawTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker

interface TypeSystemContext : TypeRelation {
    /**
     * Takes a CapturedTypeMarker, which a simple type reaches through asCapturedType.
     */
    fun isOldCapturedType(type: CapturedTypeMarker): Boolean

    fun isError(type: KotlinTypeMarker): Boolean

    fun asDynamicType(type: FlexibleTypeMarker): DynamicTypeMarker

    fun asDefinitelyNotNullType(type: SimpleTypeMarker): DefinitelyNotNullTypeMarker

    fun getType(argument: TypeArgumentMarker): KotlinTypeMarker

    fun isNullableType(type: KotlinTypeMarker): Boolean

    fun getUpperBounds(typeParameter: TypeParameterMarker): List<KotlinTypeMarker>

    /**
     * The result is one of the three CaptureStatus constants, the same enum that
     * captureFromArguments takes.
     */
    fun captureStatus(type: CapturedTypeMarker): CaptureStatus

    fun getTypeParameterClassifier(constructor: TypeConstructorMarker): TypeParameterMarker

    fun isDefinitelyNotNullType(type: KotlinTypeMarker): Boolean

    fun isAnyConstructor(constructor: TypeConstructorMarker): Boolean

    fun isStubType(type: SimpleTypeMarker): Boolean

    /**
     * Returns a plain List; getArgumentList instead returns a TypeArgumentListMarker for
     * argumentListSize and getArgumentFromList.
     */
    fun getArguments(type: KotlinTypeMarker): List<TypeArgumentMarker>

    fun intersectTypes(types: List<KotlinTypeMarker>): KotlinTypeMarker

    /**
     * This overload keeps the KotlinTypeMarker type. The SimpleTypeMarker overload below returns a
     * simple type.
     */
    fun withNullability(type: KotlinTypeMarker, nullable: Boolean): KotlinTypeMarker

    fun isFlexible(type: KotlinTypeMarker): Boolean

    fun getParameter(constructor: TypeConstructorMarker, index: Int): TypeParameterMarker

    fun constructorParameterCount(constructor: TypeConstructorMarker): Int

    fun hasRecursiveBounds(typeParameter: TypeParameterMarker, selfConstructor: TypeConstructorMarker): Boolean

    fun possibleIntegerTypes(type: SimpleTypeMarker): Collection<KotlinTypeMarker>

    fun isSingleClassifierType(type: SimpleTypeMarker): Boolean

    fun toNotNullable(type: SimpleTypeMarker): SimpleTypeMarker

    /**
     * Takes a TypeVariableTypeConstructorMarker rather than a general TypeConstructorMarker,
     * unlike getTypeParameterClassifier.
     */
    fun getTypeParameter(constructor: TypeVariableTypeConstructorMarker): TypeParameterMarker

    fun isMarkedNullable(type: KotlinTypeMarker): Boolean

    /**
     * The FlexibleTypeMarker result feeds lowerBound, upperBound, asDynamicType and asRawType.
     */
    fun asFlexibleType(type: KotlinTypeMarker): FlexibleTypeMarker

    fun fastCorrespondingSupertypes(type: SimpleTypeMarker, constructor: TypeConstructorMarker): List<SimpleTypeMarker>

    /**
     * Needs a FlexibleTypeMarker; lowerBoundIfFlexible accepts any KotlinTypeMarker instead.
     */
    fun lowerBound(type: FlexibleTypeMarker): SimpleTypeMarker

    /**
     * The position indexes the type's arguments. argumentListSize or argumentsCount give the
     * bound.
     */
    fun getArgument(type: SimpleTypeMarker, position: Int): TypeArgumentMarker

    fun isPrimitiveType(type: SimpleTypeMarker): Boolean

    fun typeConstructor(type: SimpleTypeMarker): TypeConstructorMarker

    fun asCapturedType(type: SimpleTypeMarker): CapturedTypeMarker

    fun getArgumentFromList(typeArgumentList: TypeArgumentListMarker, position: Int): TypeArgumentMarker

    fun upperBound(type: FlexibleTypeMarker): SimpleTypeMarker

    fun isClassType(type: SimpleTypeMarker): Boolean

    /**
     * Both ...IfFlexible methods always return a SimpleTypeMarker, so their result can go straight
     * to the simple-type overloads.
     */
    fun upperBoundIfFlexible(type: KotlinTypeMarker): SimpleTypeMarker

    /**
     * Goes from a type to an argument, the opposite direction in signature to getType.
     */
    fun asTypeArgument(type: KotlinTypeMarker): TypeArgumentMarker

    fun withNullability(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker

    fun supertypes(constructor: TypeConstructorMarker): Collection<KotlinTypeMarker>

    /**
     * Overloads are picked by static type. A CapturedTypeMarker held as KotlinTypeMarker reaches the general
     * overload, not this one.
     */
    fun typeConstructor(type: CapturedTypeMarker): CapturedTypeConstructorMarker

    /**
     * Takes the constructor of a captured type, as typeConstructor(CapturedTypeMarker) returns it,
     * and yields a TypeArgumentMarker that getVariance and isStarProjection accept.
     */
    fun projection(constructor: CapturedTypeConstructorMarker): TypeArgumentMarker

    fun areEqualTypeConstructors(first: TypeConstructorMarker, second: TypeConstructorMarker): Boolean

    fun asSimpleType(type: KotlinTypeMarker): SimpleTypeMarker

    fun lowerBoundIfFlexible(type: KotlinTypeMarker): SimpleTypeMarker

    fun makeDefinitelyNotNullOrNotNull(type: KotlinTypeMarker): KotlinTypeMarker

    fun typeConstructor(type: KotlinTypeMarker): TypeConstructorMarker

    fun isIntegerLiteralType(type: SimpleTypeMarker): Boolean

    /**
     * getVariance has two overloads, one for a projection and one for a type parameter. Both
     * answer with TypeVariance rather than the reflect library's Variance, which convertVariance
     * maps from.
     */
    fun getVariance(projection: TypeArgumentMarker): TypeVariance

    fun isNothing(type: KotlinTypeMarker): Boolean

    fun getArgumentList(type: SimpleTypeMarker): TypeArgumentListMarker

    fun isDynamic(type: KotlinTypeMarker): Boolean

    fun isCapturedType(type: KotlinTypeMarker): Boolean

    /**
     * Returns a SupertypesPolicy nested in the reflect library's TypeCheckerState, which ties this
     * interface to that checker.
     */
    fun substitutionSupertypePolicy(type: SimpleTypeMarker): TypeCheckerState.SupertypesPolicy

    fun isStarProjection(argument: TypeArgumentMarker): Boolean

    fun hasFlexibleNullability(type: KotlinTypeMarker): Boolean

    fun isStubTypeForBuilderInference(type: SimpleTypeMarker): Boolean

    fun isClassTypeConstructor(constructor: TypeConstructorMarker): Boolean

    fun isCommonFinalClassConstructor(constructor: TypeConstructorMarker): Boolean

    fun lowerType(type: CapturedTypeMarker): KotlinTypeMarker

    fun argumentsCount(type: KotlinTypeMarker): Int

    fun isProjectionNotNull(type: CapturedTypeMarker): Boolean

    fun isDenotable(constructor: TypeConstructorMarker): Boolean

    fun isIntegerLiteralTypeConstructor(constructor: TypeConstructorMarker): Boolean

    fun isStubTypeForVariableInSubtyping(type: SimpleTypeMarker): Boolean

    fun asRawType(type: FlexibleTypeMarker): RawTypeMarker

    fun getVariance(typeParam: TypeParameterMarker): TypeVariance

    fun getParameters(constructor: TypeConstructorMarker): List<TypeParameterMarker>

    fun isTypeVariableType(type: KotlinTypeMarker): Boolean

    /**
     * Counts a TypeArgumentListMarker, such as TypeArgumentList, and so bounds position in
     * getArgumentFromList.
     */
    fun argumentListSize(typeArgumentList: TypeArgumentListMarker): Int

    /**
     * Takes a DefinitelyNotNullTypeMarker, as asDefinitelyNotNullType returns it, and gives back a
     * SimpleTypeMarker.
     */
    fun original(type: DefinitelyNotNullTypeMarker): SimpleTypeMarker

    /**
     * The wider overload of getArgument; the static type of type chooses between the two.
     */
    fun getArgument(type: KotlinTypeMarker, position: Int): TypeArgumentMarker

    /**
     * status tags the capture with one of the CaptureStatus values; the result is again a
     * SimpleTypeMarker.
     */
    fun captureFromArguments(type: SimpleTypeMarker, status: CaptureStatus): SimpleTypeMarker

    fun isIntersection(constructor: TypeConstructorMarker): Boolean

    fun isNothingConstructor(constructor: TypeConstructorMarker): Boolean
}
