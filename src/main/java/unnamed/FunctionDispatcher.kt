/*
 * FunctionDispatcher is one Function1 class whose constructor-fixed kind selects a branch in
 * invoke, so a single type can stand in for many separate callbacks. Each branch casts the
 * argument to the type that branch expects and forwards it to one target call, returning that
 * call's result. A mismatched argument throws ClassCastException, and a null argument fails every
 * non-nullable cast. Kinds 0 and 16 return Unit, and any kind outside 0 to 17, including a
 * negative one, reaches the map-entry formatting branch.
 */
package unnamed

import com.bralenor.activities.AddCreditCardActivityAlsea
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.coupon.fragment.StoreCouponsFragment
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.payment.co.responses.CyberSourceRedirectInfo
import com.bralenor.model.CrossSellItem
import com.bralenor.notification.onMarketingCloudInitStatus
import com.bralenor.payment.data.PaymentDataSource
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.logReCaptchaClosed
import com.bralenor.views.custom.CrossSellView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.salesforce.marketingcloud.sfmcsdk.InitializationStatus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.debug.internal.DebugProbesImpl
import vd.k_2
import vd.m_2
import wd.c0_2

// Single-argument callback whose behaviour is selected by kind.
class FunctionDispatcher(val kind: Int) : Function1<Any?, Any?>
{
	public override fun invoke(arg: Any?): Any?
	{
		return when(kind)
		{
			// The builder's return value is discarded so the branch yields Unit, and the timeout
			// matches the one the remote config helper sets.
			0 -> { (arg as FirebaseRemoteConfigSettings.Builder).setFetchTimeoutInSeconds(30); Unit }
			1 -> { return AddCreditCardActivityAlsea.handleCardTextInput(arg as TextInputEditText); }
			2 -> { return AddCreditCardActivityAlsea.handleSecondaryCardTextInput(arg as TextInputEditText); }
			3 -> { return AddressUtil.prependHash(arg as String); }
			4 -> { return StoreCouponsFragment.isCcaCoupon(arg as Coupon); }
			5 -> { return onMarketingCloudInitStatus(arg as InitializationStatus); }
			6 -> { return PaymentDataSource.ignoreCybersourceRequestRedirect(arg as CyberSourceRedirectInfo); }
			7 -> { return PaymentDataSource.ignoreCybersourceClearRedirect(arg as CyberSourceRedirectInfo); }
			// The cast is to a nullable Void, so a null argument passes here, unlike in most other
			// branches.
			8 -> { return DCDHelper.onGeofenceRemoved(arg as Void?); }
			9 -> { return AlseaUtils.capitalizeFirstLetter(arg as String); }
			10 -> { return logReCaptchaClosed(arg as Boolean); }
			11 -> { return CrossSellView.ignoreItemClick(arg as CrossSellItem); }
			12 -> { return FirebaseSessionsComponent.MainModule.Companion.c(arg as a3.b_2); }
			13 -> return CoroutineDispatcher.Key.a(arg as CoroutineContext.Element)
			14 -> return ExecutorCoroutineDispatcher.Key.a(arg as CoroutineContext.Element)
			15 -> return DebugProbesImpl.a(arg as DebugProbesImpl.CoroutineOwner<*>)
			16 -> { (arg as sd.a_2); Unit }
			17 -> return m_2.b(arg as sd.a_2)
			else -> { 
				// Needs a Map.Entry whose key is a String and whose value is a k_2, otherwise the
				// casts throw.
				val entry = arg as Map.Entry<*, *>
				val k = entry.key as String
				val v = entry.value as k_2
				val sb = StringBuilder()
				// c0_2.c receives the key and the builder first, then a colon and the value's
				// string form are appended, giving text shaped like key:value.
				c0_2.c(sb, k)
				sb.append(':')
				sb.append(v)	
				return sb.toString()
			}
		}
	}
}
