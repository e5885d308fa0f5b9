package exceptions

/**
 * Thrown where a value falls outside every case that the code handles.
 */
class UnhandledFieldException : RuntimeException()
