/*
 * Stateless helpers that each do one small step: throwing ClassCastException, scaling a float
 * linearly, folding a float or boolean hash into a running seed, joining strings and numbers with
 * StringBuilder, unwrapping a binder from a Parcel, and building a Kotlin mutable property
 * reference. No function calls another or shares state, so they can be called in any order.
 */
package com.bralenor.storecheckin.duc.fragments

import android.os.Parcel

import com.google.android.gms.dynamic.IObjectWrapper

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

object DucStaticHelpers {

    /**
     * Returns normally only when element is null; any non-null element raises ClassCastException.
     */
    fun throwElementCast(element: CoroutineContext.Element?) {
        if (element != null) throw ClassCastException()
    }

    /**
     * For example, value 5, min 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
     */
    fun scaleAndOffset(value: Float, min: Float, scale: Float, offset: Float): Float =
        (value - min) * scale + offset

    /**
     * Chaining calls folds several fields into one hash, each call adding the value's hashCode to
     * the running seed; Int arithmetic wraps silently on overflow.
     */
    fun hashFloatCombine(value: Float, seed: Int, multiplier: Int): Int =
        (seed + value.hashCode()) * multiplier

    /**
     * toString turns a null text into the four-character string "null", so stringLengthPlus(null,
     * 1) returns 5 instead of failing.
     */
    fun stringLengthPlus(text: String?, offset: Int): Int =
        text.toString().length + offset

    fun hashBooleanCombine(value: Boolean, seed: Int, multiplier: Int): Int =
        (seed + value.hashCode()) * multiplier

    /**
     * The parcel is recycled after the binder is read, so the caller must not use it again after
     * this call.
     */
    fun readBinderWrapper(parcel: Parcel): IObjectWrapper? =
        IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()).also { parcel.recycle() }

    /**
     * capacity only sizes the builder's first buffer; longer results still grow it, so the value
     * never truncates output.
     */
    fun concatStringInt(capacity: Int, text: String, number: Int): String =
        StringBuilder(capacity).append(text).append(number).toString()

    fun concatMixedFive(capacity: Int, text: String, number: Int, text2: String, number2: Int): String {
        val builder = StringBuilder(capacity)
        return builder.append(text).append(number).append(text2).append(number2).toString()
    }

    fun concatStringTriple(capacity: Int, text: String, text2: String, text3: String): String {
        val builder = StringBuilder(capacity)
        return builder.append(text).append(text2).append(text3).toString()
    }

    /**
     * Appends to the caller's builder, which keeps the added text, and returns everything the
     * builder holds, not just the new part; the append helpers below behave the same way.
     */
    fun appendClassName(type: Class<*>, builder: StringBuilder, text: String): String =
        builder.append(type.name).append(text).toString()

    fun concatStringIntString(text: String, number: Int, text2: String): String {
        val builder = StringBuilder(text)
        return builder.append(number).append(text2).toString()
    }

    @JvmStatic
    fun concatTwoStrings(text: String, text2: String): String {
        val builder = StringBuilder(text)
        return builder.append(text2).toString()
    }

    fun concatWithBuilder(text: String, builder: StringBuilder): String {
        val result = StringBuilder(text)
        return result.append(builder).toString()
    }

    fun appendFloatChar(builder: StringBuilder, value: Float, char: Char): String =
        builder.append(value).append(char).toString()

    fun appendIntString(builder: StringBuilder, number: Int, text: String): String =
        builder.append(number).append(text).toString()

    fun appendStringChar(builder: StringBuilder, text: String, char: Char): String =
        builder.append(text).append(char).toString()

    /**
     * Unlike the concat helpers, these return the builder itself so callers can keep appending
     * before calling toString.
     */
    fun newBuilderWith(text: String): StringBuilder =
        java.lang.StringBuilder().append(text)

    fun buildMixedBuilder(text: String, number: Int, text2: String, number2: Int, text3: String): StringBuilder =
        java.lang.StringBuilder(text).append(number).append(text2).append(number2).append(text3)

    fun stringBuilderOf(text: String, text2: String): StringBuilder =
        java.lang.StringBuilder().append(text).append(text2)

    /**
     * Builds the reference through Kotlin's internal Reflection factory from the owner class,
     * property name, JVM signature and flags exactly as passed.
     */
    fun mutablePropertyOf(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> =
        Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))

    /**
     * value is ignored, and the Nothing return type lets a call stand where any type is expected.
     */
    fun throwClassCast(value: Any?): Nothing {
        throw ClassCastException()
    }
}
