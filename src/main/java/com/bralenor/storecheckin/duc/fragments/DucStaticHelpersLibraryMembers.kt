// noImpl() and KotlinNothingValueException are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bralenor.storecheckin.duc.fragments

import androidx.compose.runtime.z_2
import cast.CastTarget
import com.google.android.gms.internal.measurement.zzbk
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.measurement.internal.zzic
import com.salesforce.marketingcloud.internal.m_2
import flags.BooleanSource
import kotlinx.coroutines.flow.noImpl
import kotlin.jvm.functions.Function2
import org.json.JSONObject

/**
 * The members of DucStaticHelpers that belong to libraries (Compose, Play-services measurement,
 * Marketing Cloud, coroutines internals), and createFragmentFlow, whose dispatcher
 * TrackerDCD2MGFunction is left out; no app code calls them. Moved here from DucStaticHelpers.
 */
object DucStaticHelpersLibraryMembers {

    /**
     * The function runs on first access only, and the result is cached. lazy synchronizes by
     * default.
     */
    fun createFragmentFlow(fragment: TrackerDCD2MGFragment, index: Int): Lazy<Any?> =
        lazy(TrackerDCD2MGFunction(fragment, index))

    /**
     * Same rule as throwElementCast: null returns normally and any value throws.
     */
    fun throwContextCast(value: CastTarget?) {
        if (value != null) throw ClassCastException()
    }

    fun getNonNullBoolean(source: BooleanSource, index: Int, expression: String): Boolean =
        source.getBoolean(index)

    /**
     * Differs from logWarningMessage only in calling zze() instead of zzb() before zza.
     */
    fun logErrorMessage(service: zzic, message: String) {
        service.zzaV().zze().zza(message)
    }

    /**
     * The zzh call runs before the lookup. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getCheckedListItem(item: zzbk, index: Int, list: List<Any?>, position: Int): Any? {
        zzh.zza(item.name, index, list)
        return list[position]
    }

    fun optSanitizedString(json: JSONObject, key: String, expression: String): String =
        m_2.b(json.optString(key))

    fun newFlowStub(): KotlinNothingValueException {
        noImpl()
        return KotlinNothingValueException()
    }

    fun setComposeContent(groupKey: Int, composer: z_2, contentKey: Int, content: Function2<*, *, *>) {
        composer.V0(groupKey)
        composer.o(contentKey, content)
    }

    fun logWarningMessage(service: zzic, message: String) {
        service.zzaV().zzb().zza(message)
    }
}
