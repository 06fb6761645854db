package app.pk.model

// The shared mutable cells that lambdas capture: Kotlin's own Ref holders under this package's names.
typealias ObjectRef<T> = kotlin.jvm.internal.Ref.ObjectRef<T>
typealias BooleanRef = kotlin.jvm.internal.Ref.BooleanRef
