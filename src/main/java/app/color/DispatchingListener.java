/*
 * Lets one final class stand in for many unrelated callback interfaces. Each instance gets an
 * integer id at construction, and the methods that switch on it use that id to pick which helper
 * to call. The other methods forward to one fixed helper whatever the id is. An id meant for one
 * role still takes the default branch of every other switching method if that method is called.
 * The final id is the only state, and it is read on every call.
 */
package app.color;

import android.app.PendingIntent;
import android.content.Context;
import android.view.MenuItem;

import androidx.core.app.k0_2;

import app.auth.AnalyticsCore;
import app.auth.AuthSession;
import app.events.AbstractDecoder;

import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.fragments.map.GoogleMapFragmentDeliveryAlsea;
import com.bralenor.fragments.map.GoogleMapFragmentPickUpAlsea;
import com.bralenor.loader.BackgroundTask;
import com.bralenor.mobilepush.MobilePushAnalyticsProcessor;
import com.bralenor.mobilepush.ModuleCallback;
import com.bralenor.notification.SalesForceHelperKt;
import com.bralenor.payment.ProviderInfo;
import com.bralenor.payment.views.SupportedPaymentMethodsView;
import com.bralenor.quicklinks.dialog.QuickLinksIntroductoryDialog;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.ImageManagerCDN;
import com.bralenor.utils.alsea.map.AlseaMapUtil;
import com.google.android.gms.maps.model.LatLng;
import com.salesforce.marketingcloud.UrlHandler;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener;
import com.usebutton.merchant.PostInstallIntentListener;

import features.FeatureFlag;
import features.FeatureFlags;
import features.FeatureToggleListener;

import guard.ExceptionGuard;

import org.json.JSONException;

import navigation.ListenerMarker;

import tracking.AppsFlyerTracker;

import sdk.SdkInitializer;

import startup.Initializer;

/**
 * Shared listener type to cover a variety of library implementations.
 */
public final class DispatchingListener implements TransferFunction, AlseaMapUtil.AlseaMapUtilListener,
                                                  AlseaMapUtil.AlseaMapUtilListenerAddress,
                                                  PostInstallIntentListener, UrlHandler, SFMCSdkReadyListener, NotificationManager.NotificationBuilder,
                                                  SupportedPaymentMethodsView.OnPaymentSelectedListener,
                                                  ListenerMarker, BackgroundTask.BackgroundTaskCallback, FeatureToggleListener
{
   /**
    * Callback identifier selecting the behaviour.
    */
   public final int callbackId;

   /**
    * Creates instance.
    * @param id callback identifier
    */
   public DispatchingListener(int id)
   {
      // The id cannot change later, so a caller that needs another behaviour must create another
      // instance.
      this.callbackId = id;
   }


   /**
    * Ids 0 and 1 apply the two directions of one piecewise curve to the magnitude of the input and
    * then restore the sign, so negative inputs are mirrored. Any other id returns the input
    * unchanged.
    */
   @Override
   public final double transferValue(double param)
   {
      switch(this.callbackId)
      {
         case 0:
         {
            double value = param;

            // Working on the magnitude keeps Math.pow off negative bases, which would give NaN for
            // these non-integer exponents.
            double magnitude = (value < 0) ? -value : value;

            // At or above the threshold the magnitude is raised to 0.41666..., which is 1/2.4,
            // then shifted and scaled; below it the curve is a straight line. This undoes case 1:
            // 0.214 gives (0.526 - 0.052) / 0.948 ≈ 0.5, and 0.001 gives 0.001 / 0.0774 ≈ 0.0129.
            // The thresholds match, because 0.04045 times 0.0774 is 0.0031308.
            double result = (magnitude >= 0.0031308049535603718) ?
               (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991 :
               magnitude / 0.07739938080495357;

            value = Math.copySign(result, value);

            return value;
         }
         case 1:
         {
            double value = param;

            double magnitude = (value < 0) ? -value : value;

            // From 0.04045 upward the magnitude is scaled and shifted, then raised to 2.4; below
            // that it is multiplied by 0.0774. Example: 0.5 gives (0.474 + 0.052)^2.4 ≈ 0.214,
            // 0.01 gives about 0.000774, and -0.5 gives -0.214 through copySign.
            double result = (magnitude >= 0.04045) ?
               Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4) :
               0.07739938080495357 * magnitude;

            return Math.copySign(result, value);
         }
         default:
            return param;
      }
   }


   /**
    * Each branch does its work only when enabled is true, and on false none of them changes
    * anything. Ids without a case of their own, such as 26, take the default branch.
    */
   @Override
   public final void onFeatureToggled(boolean enabled)
   {
      AnalyticsCore analytics;

      switch(callbackId)
      {
         case 21:
            analytics = AnalyticsCore.INSTANCE;

            // The three report callbacks are registered only when the toggle is on and a session
            // is signed in. Toggling on while signed out registers nothing, and this method never
            // unregisters them.
            if(enabled && AuthSession.isSignedIn())
            {
               FeatureFlags featureFlags = FeatureFlags.INSTANCE;

               FeatureFlags.register(new ModuleCallback(3), FeatureFlag.CrashReport);
               FeatureFlags.register(new ModuleCallback(4), FeatureFlag.ErrorReport);
               FeatureFlags.register(new ModuleCallback(5), FeatureFlag.AnrReport);
            }
            break;

         case 22:
            analytics = AnalyticsCore.INSTANCE;

            if(enabled)
            {
               AbstractDecoder.register();
            }
            break;

         case 23:
            if(enabled)
            {
               // This method only ever sets these static flags to true, so a later false toggle
               // leaves them as they were.
               AnalyticsCore.firstFeatureEnabled = true;
            }
            else
            {
               analytics = AnalyticsCore.INSTANCE;
            }
            break;

         case 24:
            if(enabled)
            {
               AnalyticsCore.secondFeatureEnabled = true;
            }
            else
            {
               analytics = AnalyticsCore.INSTANCE;
            }
            break;

         case 25:
            if(enabled)
            {
               AnalyticsCore.thirdFeatureEnabled = true;
            }
            else
            {
               analytics = AnalyticsCore.INSTANCE;
            }
            break;

         case 27:
            if(enabled)
            {
               AppsFlyerTracker flyerTracker = AppsFlyerTracker.INSTANCE;

               // When the guard reports the class as skipped, the branch does nothing. Otherwise
               // any Throwable escaping the inner block goes to reportFailure for that class.
               if(ExceptionGuard.isSkipped(AppsFlyerTracker.class))
               {
                  break;
               }

               try
               {
                  try
                  {
                     // An Exception from the executor is caught here and not reported. Only Errors
                     // and other throwables that are not Exceptions reach reportFailure.
                     AnalyticsCore.getExecutor().execute(new com.appsflyer.internal.p_2(5));
                  }
                  catch(Exception e)
                  {
                     analytics = AnalyticsCore.INSTANCE;
                  }
               }
               catch(Throwable error)
               {
                  ExceptionGuard.reportFailure(AppsFlyerTracker.class, error);
               }
            }
            break;

         case 28:
            if(enabled)
            {
               Initializer.start();
            }
            break;

         // Repeats the guarded submission of case 27 for SdkInitializer, with task argument 11 and
         // the same split between swallowed Exceptions and reported throwables.
         default:
            if(enabled)
            {
               SdkInitializer sdkInitializer = SdkInitializer.INSTANCE;

               if(ExceptionGuard.isSkipped(SdkInitializer.class))
               {
                  break;
               }

               try
               {
                  com.appsflyer.internal.p_2 task = new com.appsflyer.internal.p_2(11);

                  try
                  {
                     AnalyticsCore.getExecutor().execute(task);
                  }
                  catch(Exception e)
                  {
                  }
               }
               catch(Throwable error)
               {
                  ExceptionGuard.reportFailure(SdkInitializer.class, error);
               }
            }
            break;
      }

      return;
   }


   @Override
   public final PendingIntent handleUrl(final Context context, String param, String url)
   {
      // Id 11 builds the pending intent through MobilePushAnalyticsProcessor, and every other id
      // uses SalesForceHelperKt. The three arguments are passed through unchanged.
      switch(callbackId)
      {
         case 11:
            return MobilePushAnalyticsProcessor.createUrlPendingIntent(context, param, url);

         default:
            return SalesForceHelperKt.createUrlPendingIntent(context, param, url);
      }
   }


   @Override
   public final void onExecuteInBackground()
   {
      // Only id 19 refreshes the customer; every other id preloads images.
      switch(callbackId)
      {
         case 19:
            CustomerUtil.refreshCustomer();
            break;
         default:
            ImageManagerCDN.preloadImages();
            break;
      }
   }


   /**
    * This and the next four callbacks ignore callbackId and forward their arguments to one fixed
    * static handler, so every instance behaves the same for them.
    */
   @Override
   public final void onLatLngAddressTaskCompleted(LatLng location)
   {
      GoogleMapFragmentPickUpAlsea.ignoreLatLng(location);
   }


   @Override
   public final void onLatLngTaskCompleted(LatLng location, LocatorStore store)
   {
      GoogleMapFragmentDeliveryAlsea.handleDeliveryLatLng(location, store);
   }


   @Override
   public final boolean onNavigationItemSelected(MenuItem item)
   {
      return QuickLinksIntroductoryDialog.onMenuItemSelected(item);
   }


   @Override
   public final void onSelected(ProviderInfo info)
   {
      SupportedPaymentMethodsView.OnPaymentSelectedListener.Companion.ignoreSelection(info);
   }


   @Override
   public final void ready(SFMCSdk sdk) throws JSONException
   {
      // Id 12 enables push on the ready SDK, id 13 disables it, and any other id updates the
      // subscription status. A JSONException from any of these calls propagates to the caller.
      switch(callbackId)
      {
         case 12:
            MobilePushAnalyticsProcessor.enablePushOnSdk(sdk);
            break;
         case 13:
            MobilePushAnalyticsProcessor.disablePushOnSdk(sdk);
            break;
         default:
            SalesForceHelperKt.updateSubscriptionStatusOnInit(sdk);
            break;
      }
   }


   @Override
   public final k0_2 setupNotificationBuilder(Context context, NotificationMessage message)
   {
      return SalesForceHelperKt.buildSalesForceNotification(context, message);
   }
}
