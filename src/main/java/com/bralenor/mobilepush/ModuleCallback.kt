/*
 * Routes callbacks from the push SDK, alert dialogs, Play Services tasks, Firebase components and
 * the app's feature checks to fixed static handlers, chosen by the constructor's kind. Each method
 * reads kind alone and keeps no other state, so one instance can be registered with several
 * callers at once. Each method checks its own set of kind values and sends every other value to a
 * default branch, so a kind meant for one interface still runs that default in any other. The
 * longest path is kind 4 of onFeatureChecked, which lists error report files, sorts them, caps the
 * batch and uploads it.
 */
package com.bralenor.mobilepush

import analysis.AnalysisManager
import android.content.Context
import auth.AnalyticsCore
import auth.CoreSettings
import callbacks.FragmentClickListener
import comparison.ReportComparator
import compat.ModuleToggle
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.tracker.main.RateAppDelegate
import com.bralenor.utils.logReCaptchaCloseFailure
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener
import errors.ErrorReportFile
import features.FeatureCallback
import features.FeatureFlag
import features.FeatureFlags
import features.ReportingPolicy
import guard.ExceptionGuard
import instrument.InstrumentState
import instrument.InstrumentUtils
import nodes.ContentNode
import nodes.Node
import nodes.NodeTransformer
import nodes.SourceNode
import org.json.JSONArray
import protection.ProtectionManager
import reporting.ReportFileFilter
import reporting.ReportUploadCallback
import startup.StartupHook
import tracking.ActivityTracker
import tracking.CrashShieldSetup
import java.io.File

// Shared implementation of several callback interfaces; [kind] selects which behaviour each callback runs.
class ModuleCallback(val kind: Int) : PushModuleReadyListener,
	SimpleAlertDialog.NegativeButtonListener,
	OnFailureListener,
	FeatureCallback,
	NodeTransformer,
	LibraryVersionComponent.VersionExtractor,
	FragmentClickListener,
	Continuation<Any?, Any?>,
	SuccessContinuation<Any?, Any?> {
	/**
	 * Kind 0 logs the module's identity and 1 enables the push module. Any other value disables
	 * it, including kinds picked for other interfaces, such as 9.
	 */
	override fun ready(pmi: PushModuleInterface) {
		when (kind) {
			0 -> {
				MobilePushAnalyticsProcessor.logModuleIdentity(pmi);
				return
			}
			1 -> {
				MobilePushAnalyticsProcessor.enablePushModule(pmi);
				return
			}
			else -> {
				MobilePushAnalyticsProcessor.disablePushModule(pmi);
				return
			}
		}
	}

	/**
	 * Kind 0 records a cancelled permission prompt through DCDHelper; every other kind counts the
	 * click as declining the rate-app prompt.
	 */
	override fun onAlertNegativeButtonClicked() {
		when (kind) {
			0 -> {
				DCDHelper.trackPermissionCancelled();
				return
			}
			else -> {
				RateAppDelegate.onDeclineClicked();
				return
			}
		}
	}

	/**
	 * Kind 0 logs a failed geofence removal and 1 a failed reCAPTCHA close. Any other kind hands
	 * the exception to FirebaseCrashlytics.a.
	 */
	override fun onFailure(exception: Exception) {
		when (kind) {
			0 -> {
				DCDHelper.logGeofenceRemovalFailure(exception);
				return
			}
			1 -> {
				logReCaptchaCloseFailure(exception);
				return
			}
			else -> {
				FirebaseCrashlytics.a(exception);
				return
			}
		}
	}

	// A source node is replaced by a content node built from its unwrapped value; other nodes pass through.
	override fun transform(`object`: Node?): Node? {
		val maskableState = MaskableFrameLayout.h;
		return if (`object` is SourceNode) ContentNode(`object`.unwrap()) else `object`;
	}

	/**
	 * In every branch except kind 2, a false value does nothing.
	 */
	override fun onFeatureChecked(enabled: Boolean) {
		when (kind) {
			0 -> {
				if (enabled) StartupHook.enable();
				return
			}
			1 -> {
				if (enabled) ActivityTracker.enable();
				return
			}
			2 -> {
				val stateFlags = InstrumentState.flags;
				// Only kind 2 acts on false, turning ModuleToggle off as well as on.
				if (enabled) ModuleToggle.enable() else ModuleToggle.disable();
				return
			}
			3 -> {
				if (enabled) {
					AnalysisManager.shared.start();
					val featureFlags = FeatureFlags.INSTANCE;
					// CrashShieldSetup and ExceptionGuard are enabled only after AnalysisManager
					// has started, and only when the CrashShield flag is also on.
					if (FeatureFlags.isEnabled(FeatureFlag.CrashShield)) {
						CrashShieldSetup.enable();
						ExceptionGuard.enable();
					}
					FeatureFlags.isEnabled(FeatureFlag.ThreadCheck);
				}
				return
			}
			4 -> {
				if (enabled) {
					val analyticsCore = AnalyticsCore.INSTANCE;
					// When reporting is off or restricted, the method returns before any file is
					// read or sent.
					if (!CoreSettings.isReportingEnabled() || ReportingPolicy.isRestricted()) return;
					var count = 0
					val comparator = ReportComparator(5)
					val reportDir = InstrumentUtils.getReportDir()
					// A missing directory, or listFiles returning null, gives an empty array. The
					// code still goes on to sendReports with an empty JSON array.
					val reports: Array<File> = if (reportDir == null) arrayOf() else reportDir.listFiles(ReportFileFilter(3)) ?: arrayOf();
					// Files whose ErrorReportFile fails isValid are dropped before sorting, so
					// they are neither sent nor passed to the callback.
					val out = reports.map(::ErrorReportFile).filter(ErrorReportFile::isValid).toMutableList();
					out.sortWith(comparator);
					val root = JSONArray();

					// At most 1000 reports go into the payload. With 1200 valid files, the first
					// 1000 in comparator order are sent, while the callback still receives the
					// list of all 1200.
					while (count < out.size && count < 1000) {
						root.put(out[count])
						count++
					}
					val callback = ReportUploadCallback(out, 1)
					InstrumentUtils.sendReports("error_reports", root, callback);
				}
				return
			}
			else -> {
				if (enabled) ProtectionManager.enable();
				return
			}
		}
	}

	 /**
	  * Kind 18 expects a ConfigContainer, and kind 19 and all others expect a FetchResponse. Input
	  * of another type throws ClassCastException.
	  */
	 override fun then(`object`: Any?): Task<Any?>? {
		 return when (kind) {
			 18 -> FirebaseRemoteConfig.e(`object` as ConfigContainer);
			 19 ->FirebaseRemoteConfig.a(`object` as ConfigFetchHandler.FetchResponse);
			 else -> FirebaseRemoteConfig.c(`object` as ConfigFetchHandler.FetchResponse);
		 }
	}

	/**
	 * Kind 14 passes the finished task to FcmBroadcastProcessor.d and every other kind passes it
	 * to c.
	 */
	override fun then(task: Task<Any?>): Any? {
		return when (kind) {
			14 -> FcmBroadcastProcessor.d(task);
			else -> FcmBroadcastProcessor.c(task);
		}
	}

	 /**
	  * Kind 13 expects a CrashlyticsReport and 16 a MessagingClientEventExtension, which is turned
	  * into bytes. Any other kind casts the value to PerfMetric, so other input throws
	  * ClassCastException.
	  */
	 override fun apply(value: Any?): Any {
		return when (kind) {
			13 -> DataTransportCrashlyticsReportSender.a(value as CrashlyticsReport);
			16 -> (value as MessagingClientEventExtension).toByteArray();
			else -> (value as PerfMetric).toByteArray();
		}
		}

	/**
	 * Kinds 9, 10 and 11 map to FirebaseCommonRegistrar.b, c and d, and any other kind to a. For
	 * every kind the argument must be a Context.
	 */
	override fun extract(rawComponent: Any?): String {
		return when (kind) {
			9 -> FirebaseCommonRegistrar.b(rawComponent as Context);
			10 -> FirebaseCommonRegistrar.c(rawComponent as Context);
			11 -> FirebaseCommonRegistrar.d(rawComponent as Context);
			else -> FirebaseCommonRegistrar.a(rawComponent as Context);
		}
	}

}
