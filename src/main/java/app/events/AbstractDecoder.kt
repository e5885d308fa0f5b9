/*
 * Provides a base decoder that serves as both Decoder and CompositeDecoder, along with static
 * helpers for logging, hashing signing certificates and scheduling a flush task. Structure
 * handling reuses the same instance: beginStructure returns this, and each typed element read
 * ignores descriptor and index and forwards to the matching primitive decode. Byte, short, int and
 * long reads are left to subclasses, while boolean, float, double, char and string throw
 * DecodingException unless overridden. Serializable elements go through decodeValue, which by
 * default hands this decoder to the deserializer.
 */
package app.events

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import crashshield.CrashShieldHandler
import decoding.CompositeDecoder
import decoding.Decoder
import descriptors.SerialDescriptor
import modules.SerializersModule
import serialization.DecodingException
import serialization.Deserializer
import serialization.DescriptorDeserializer
import tasks.TaskExecutor
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

abstract class AbstractDecoder : Decoder, CompositeDecoder {

     companion object {
        @JvmStatic
        fun logInfo(message: String) {
            log(Log.INFO, message, null)
        }

        @JvmStatic
        fun logDebug(message: String) {
            log(Log.DEBUG, message, null)
        }

        @JvmStatic
         fun logWarning(message: String) {
            log(Log.WARN, message, null)
        }

        @JvmStatic
         fun logError(message: String) {
            log(Log.ERROR, message, null)
        }
        @JvmStatic
        private  fun log(priority:Int, message: String, throwable: Throwable?) {
            // Priorities other than the four handled below keep the "UNKNOWN" label.
            var logType = "UNKNOWN"
            when(priority) {
                Log.INFO -> logType = "INFO"
                Log.DEBUG -> logType = "DEBUG"
                Log.ERROR -> logType = "ERROR"
                Log.WARN -> logType = "WARNING"
            }
            // For logInfo("ready") the logged line is "[INFO] - ready"; when a throwable is given,
            // its message is appended after a colon.
            val mMessage = "[$logType] - $message"
            if (throwable == null)
                Log.println(priority, "DeunaSDK", mMessage)
            else
                Log.println(priority, "DeunaSDK", "$mMessage: ${throwable.message}")
        }
        /**
         * Hashes each signing certificate with SHA1, Base64-encodes it and joins the results with
         * colons; returns an empty string when the package lookup fails or the digest algorithm is
         * unavailable.
         */
        @JvmStatic
        fun getSignatureHash(ctx: Context): String {
            try {
                val info =
                    ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
                val signatures = info.signatures
                val builder = StringBuilder()
                val sha1 = MessageDigest.getInstance("SHA1")
                for (signature in signatures) {
                    // digest() below resets the MessageDigest, so each signature is hashed on its
                    // own rather than cumulatively.
                    sha1.update(signature.toByteArray())
                    // Base64.DEFAULT appends a line terminator, so each encoded hash ends with a
                    // newline before its colon.
                    builder.append(
                        Base64.encodeToString(sha1.digest(), Base64.DEFAULT)
                    )
                    builder.append(":")
                }
                // Drops the trailing colon, so two signatures give "H1\n:H2\n"; with no signatures
                // the builder stays empty and nothing is trimmed.
                if (builder.isNotEmpty()) {
                    builder.setLength(builder.length - 1)
                }
                return builder.toString()
            } catch (error: PackageManager.NameNotFoundException) {
            } catch (error: NoSuchAlgorithmException) {

            }
            return ""
        }
        /**
         * Returns at once when CrashShieldHandler.shouldSkip reports true for this class;
         * otherwise it submits a FlushTask to TaskExecutor and passes any throwable to
         * handleThrowable instead of letting it propagate.
         */
        @JvmStatic
        fun register() {
            if (CrashShieldHandler.shouldSkip(AbstractDecoder::class.java)) return
            try {
                TaskExecutor.execute(FlushTask())
            } catch (t:Throwable) {
                CrashShieldHandler.handleThrowable(AbstractDecoder::class.java, t)
            }
        }
    }

    abstract val serializersModule: SerializersModule

    /**
     * Left to subclasses; the pushes return an AbstractDecoder, and popValue's result is nullable.
     */
    abstract fun pushLong(value: Long): AbstractDecoder
    abstract fun pushSet(value:Set<*>?):AbstractDecoder

    abstract fun popValue(): AbstractDecoder?

    open fun decodeNotSupported() : Nothing =
        throw DecodingException("${this::class} can't retrieve untyped values")

    /** Called from [decodeSerializableElement] */
    open fun decodeValue(deserializer: DescriptorDeserializer): Any? =
        decodeSerializable(deserializer)

    /*****************************
     * COMPOSITE DECODER OPERATIONS
     *****************************/

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Nested structures are read by this same instance, and endStructure does nothing, so any
     * per-structure state is the subclass's to manage.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    /**
     * Element reads ignore descriptor and index, so in this base class the element read depends
     * only on the order of calls.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean =
        decodeBoolean()

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte =
        decodeByte()

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short =
        decodeShort()

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int =
        decodeInt()

    /**
     * Longs go through decodeLongValue, which each subclass must implement.
     */
    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long =
        decodeLongValue()

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float =
        decodeFloat()

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double =
        decodeDouble()

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char =
        decodeChar()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String =
        decodeString()

    /**
     * Looks up the element's own descriptor; decodeInline returns this decoder by default.
     */
    override fun decodeInlineElement(
        descriptor: SerialDescriptor,
        index: Int
    ): Decoder = decodeInline(descriptor.getElementDescriptor(index))

    override fun decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DescriptorDeserializer,
        previousValue: Any?
    ): Any? {
        // A nullable deserializer is invoked directly; otherwise decodeNotNullMark decides, and
        // when it returns false, decodeNothing runs and null is returned without calling the
        // deserializer.
        val isNullabilitySupported = deserializer.descriptor.isNullable
        return if (isNullabilitySupported || decodeNotNullMark()) decodeSerializable(deserializer) else {
            decodeNothing()
            null
        }
    }

    /*****************************
     * PRIMITIVE OPERATIONS
     *****************************/

    override fun decodeBoolean(): Boolean = decodeNotSupported()
    /**
     * These four are abstract; the remaining primitives throw DecodingException through
     * decodeNotSupported unless overridden.
     */
    abstract override fun decodeByte(): Byte
    abstract override fun decodeShort(): Short
    abstract override fun decodeInt(): Int
    override fun decodeFloat(): Float = decodeNotSupported()
    override fun decodeDouble(): Double = decodeNotSupported()
    override fun decodeChar(): Char = decodeNotSupported()
    override fun decodeString(): String = decodeNotSupported()
    abstract override fun decodeLongValue(): Long

    /*****************************
     * GENERICS OPERATIONS
     *****************************/

    override fun <T> decodeSerializable(deserializer: Deserializer<T>): T {
        // The deserializer pulls its values by calling back into this decoder.
        return deserializer.deserialize(this)
    }

    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this
    /**
     * By default every value is treated as present, so the null branch above is never taken.
     */
    override fun decodeNotNullMark(): Boolean = true
    override fun decodeNothing() = Unit

    // No-op by default
    override fun finishDecoding() {}

    override fun decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DescriptorDeserializer,
        previousValue: Any?
    ): Any? {
        // Routed through the open decodeValue so subclasses can change how element values are
        // produced.
        val value = decodeValue(deserializer)
        return value
    }
}
