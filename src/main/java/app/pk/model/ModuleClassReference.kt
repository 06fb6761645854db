/*
 * Wraps a Java class as a container; equality and hashing use only the class and ignore the module
 * name.
 */
package app.pk.model

class ModuleClassReference(override val jClass: Class<*>, private val moduleName: String) : JClassContainer {
    override fun equals(other: Any?) = other is ModuleClassReference && jClass == other.jClass
    override fun hashCode() = jClass.hashCode()
    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"
}
