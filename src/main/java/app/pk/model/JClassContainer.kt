package app.pk.model

/** A declaration container backed by a Java class. */
interface JClassContainer {
    val jClass: Class<*>
}
