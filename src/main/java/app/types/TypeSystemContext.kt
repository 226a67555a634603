package app.types

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.DefinitelyNotNullTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.DynamicTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.FlexibleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.RawTypeMarker

/**
 * Operations on opaque type markers. Callers never inspect a marker directly; they always go
 * through these methods.
 */
interface TypeSystemContext : TypeRelation {
    fun isOldCapturedType(type: CapturedTypeMarker): Boolean

    fun isError(type: KotlinTypeMarker): Boolean

    fun asDynamicType(type: FlexibleTypeMarker): DynamicTypeMarker

    fun getCoordinator(type: SimpleKotlinType): DefinitelyNotNullTypeMarker

    fun getType(argument: TypeArgumentMarker): KotlinTypeMarker

    fun isNullableType(type: KotlinTypeMarker): Boolean

    fun getUpperBounds(typeParameter: TypeParameterMarker): List<KotlinTypeMarker>

    fun getConstraintPosition(type: CapturedTypeMarker): ConstraintECoordinator

    fun getTypeParameterClassifier(constructor: TypeConstructorMarker): TypeParameterMarker

    fun isDefinitelyNotNullType(type: KotlinTypeMarker): Boolean

    fun isAnyConstructor(constructor: TypeConstructorMarker): Boolean

    fun isStubType(type: SimpleKotlinType): Boolean

    fun getArguments(type: KotlinTypeMarker): List<TypeArgumentMarker>

    fun intersectTypes(types: List<KotlinTypeMarker>): KotlinTypeMarker

    /**
     * This overload keeps the KotlinTypeMarker type. The SimpleKotlinType overload below returns a
     * simple type.
     */
    fun withNullability(child: KotlinTypeMarker, nullable: Boolean): KotlinTypeMarker

    fun isFlexible(type: KotlinTypeMarker): Boolean

    fun getParameter(constructor: TypeConstructorMarker, index: Int): TypeParameterMarker

    fun constructorParameterCount(constructor: TypeConstructorMarker): Int

    fun hasRecursiveBounds(typeParameter: TypeParameterMarker, selfConstructor: TypeConstructorMarker): Boolean

    fun possibleIntegerTypes(type: SimpleKotlinType): Collection<KotlinTypeMarker>

    fun isSingleClassifierType(type: SimpleKotlinType): Boolean

    fun toNotNullable(type: SimpleKotlinType): SimpleKotlinType

    fun getTypeParameter(constructor: SimpleTypeMarker): TypeParameterMarker

    fun isMarkedNullable(type: KotlinTypeMarker): Boolean

    /**
     * The FlexibleTypeMarker result feeds lowerBound, upperBound, asDynamicType and asRawType.
     */
    fun asFlexibleType(type: KotlinTypeMarker): FlexibleTypeMarker

    fun fastCorrespondingSupertypes(type: SimpleKotlinType, constructor: TypeConstructorMarker): List<SimpleKotlinType>

    fun lowerBound(type: FlexibleTypeMarker): SimpleKotlinType

    /**
     * The position indexes the type's arguments. argumentListSize or parameterCount give the
     * bound.
     */
    fun getArgument(type: SimpleKotlinType, position: Int): TypeArgumentMarker

    fun isPrimitiveType(type: SimpleKotlinType): Boolean

    fun typeConstructor(type: SimpleKotlinType): TypeConstructorMarker

    fun asCapturedType(type: SimpleKotlinType): CapturedTypeMarker

    fun getArgumentFromList(typeArgumentList: TypeArgumentListMarker, position: Int): TypeArgumentMarker

    fun upperBound(type: FlexibleTypeMarker): SimpleKotlinType

    fun isClassType(type: SimpleKotlinType): Boolean

    /**
     * Both ...IfFlexible methods always return a SimpleKotlinType, so their result can go straight
     * to the simple-type overloads.
     */
    fun upperBoundIfFlexible(type: KotlinTypeMarker): SimpleKotlinType

    fun asTypeArgument(type: KotlinTypeMarker): TypeArgumentMarker

    fun withNullability(transform: SimpleKotlinType, nullable: Boolean): SimpleKotlinType

    fun supertypes(constructor: TypeConstructorMarker): Collection<KotlinTypeMarker>

    /**
     * Overloads are picked by static type. A CapturedTypeMarker held as KotlinTypeMarker reaches the general
     * overload, not this one.
     */
    fun typeConstructor(type: CapturedTypeMarker): CapturedTypeConstructorMarker

    fun projection(constructor: CapturedTypeConstructorMarker): TypeArgumentMarker

    fun areEqualTypeConstructors(first: TypeConstructorMarker, second: TypeConstructorMarker): Boolean

    fun asSimpleType(type: KotlinTypeMarker): SimpleKotlinType

    fun lowerBoundIfFlexible(type: KotlinTypeMarker): SimpleKotlinType

    fun makeDefinitelyNotNullOrNotNull(type: KotlinTypeMarker): KotlinTypeMarker

    fun typeConstructor(type: KotlinTypeMarker): TypeConstructorMarker

    fun isIntegerLiteralType(type: SimpleKotlinType): Boolean

    /**
     * This overload is for a use-site projection. The TypeParameterMarker overload is for the
     * declaration-site variance.
     */
    fun getVariance(projection: TypeArgumentMarker): TypeVariance

    fun isNothing(type: KotlinTypeMarker): Boolean

    fun getArgumentList(type: SimpleKotlinType): TypeArgumentListMarker

    fun isDynamic(type: KotlinTypeMarker): Boolean

    fun isCapturedType(type: KotlinTypeMarker): Boolean

    fun getCheckerState(type: SimpleKotlinType): TypeCheckerState.SupertypesPolicy

    fun isStarProjection(argument: TypeArgumentMarker): Boolean

    fun hasFlexibleNullability(type: KotlinTypeMarker): Boolean

    fun isStubTypeForBuilderInference(type: SimpleKotlinType): Boolean

    fun isClassTypeConstructor(constructor: TypeConstructorMarker): Boolean

    fun isCommonFinalClassConstructor(constructor: TypeConstructorMarker): Boolean

    fun lowerType(type: CapturedTypeMarker): KotlinTypeMarker

    fun parameterCount(type: KotlinTypeMarker): Int

    fun isProjectionNotNull(type: CapturedTypeMarker): Boolean

    fun isDenotable(constructor: TypeConstructorMarker): Boolean

    fun isIntegerLiteralTypeConstructor(constructor: TypeConstructorMarker): Boolean

    fun isStubTypeForVariableInSubtyping(type: SimpleKotlinType): Boolean

    fun asRawType(type: FlexibleTypeMarker): RawTypeMarker

    fun getVariance(typeParam: TypeParameterMarker): TypeVariance

    fun getParameters(constructor: TypeConstructorMarker): List<TypeParameterMarker>

    fun isTypeVariableType(type: KotlinTypeMarker): Boolean

    fun argumentListSize(typeArgumentList: TypeArgumentListMarker): Int

    fun original(type: DefinitelyNotNullTypeMarker): SimpleKotlinType

    fun getArgument(type: KotlinTypeMarker, position: Int): TypeArgumentMarker

    /**
     * The status is recorded with the capture, so the same type may be captured differently per
     * position.
     */
    fun captureFromArguments(type: SimpleKotlinType, status: ConstraintECoordinator): SimpleKotlinType

    fun isIntersection(constructor: TypeConstructorMarker): Boolean

    fun isNothingConstructor(constructor: TypeConstructorMarker): Boolean
}
