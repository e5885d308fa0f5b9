/*
 * Maps a data-binding layout resource id and its inflated root view to the matching generated
 * binding class. Each supported layout gets a private internal id from 1 to 27, and a static
 * SparseIntArray translates resource ids into those ids. getDataBinder switches on the internal
 * id, checks the root view's tag against the one expected for that layout, and constructs the
 * binding; unknown layouts yield null. collectDependencies adds the data-binding base-adapters
 * mapper as the one dependency. The multi-view getDataBinder never builds a binding, and the tag
 * and id-to-string lookups always return 0 and null.
 */
package com.vallerel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityPhoneTrackerBindingImpl;
import app.databinding.AaaClaimDialogBinding;
import app.databinding.AaaErrorDialogBinding;
import app.databinding.AaaFlowDialogBinding;
import app.databinding.AnalyticsLogsBindingImpl;
import app.databinding.BandJumperBindingImpl;
import app.databinding.CobbAaaClaimDialogBinding;
import app.databinding.CobbAaaFlowDialogBindingImpl;
import app.databinding.CobbReminderDialogBindingImpl;
import app.databinding.CurbsideParkingInstructionsBinding;
import app.databinding.CurbsideVehicleInfoBinding;
import app.databinding.DeliveryInsuranceBinding;
import app.databinding.DialogAppPickerBindingImpl;
import databinding.FragmentDucDialogBindingImpl;
import app.databinding.OptInCustomPushBinding;
import app.databinding.OptOut2faBinding;
import app.databinding.OptOutAuthenticationBinding;
import app.databinding.OptOutSubmissionBindingImpl;
import app.databinding.OrderSettingsViewBindingImpl;
import app.databinding.OrderTimingBindingImpl;
import app.databinding.OrderTimingDialogBindingImpl;
import app.databinding.SpecialtyListItemBinding;
import app.databinding.StoreInfoFragmentBindingImpl;
import app.databinding.SwapServiceMethodBindingImpl;
import app.databinding.TrackerDucBindingImpl;
import app.databinding.TrackerOrderListItemBindingImpl;
import app.databinding.ViewSwapServiceMethodBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as not handled.
   */
  private static final int LAYOUT_ACTIVITYPHONETRACKER = 1;

  private static final int LAYOUT_DIALOGAAACLAIM = 2;

  private static final int LAYOUT_DIALOGAAAERROR = 3;

  private static final int LAYOUT_DIALOGAAAFLOW = 4;

  private static final int LAYOUT_DIALOGAPPPICKER = 5;

  private static final int LAYOUT_DIALOGCOBBAAACLAIMABTESTEXPB = 6;

  private static final int LAYOUT_DIALOGCOBBAAAFLOWABTESTEXPB = 7;

  private static final int LAYOUT_DIALOGCOBBREMINDER = 8;

  private static final int LAYOUT_FRAGMENTANALYTICSLOGS = 9;

  private static final int LAYOUT_FRAGMENTBANDJUMPER = 10;

  private static final int LAYOUT_FRAGMENTCUSTOMERCHECKOUTVEHICLEINPUT = 11;

  private static final int LAYOUT_FRAGMENTCUSTOMERTRACKERVEHICLEINPUT = 12;

  private static final int LAYOUT_FRAGMENTDELIVERYINSURANCE = 13;

  private static final int LAYOUT_FRAGMENTDUCDIALOG = 14;

  private static final int LAYOUT_FRAGMENTOPTOUT2FA = 15;

  private static final int LAYOUT_FRAGMENTOPTOUTAUTHENTICATION = 16;

  private static final int LAYOUT_FRAGMENTOPTOUTSUBMISSION = 17;

  private static final int LAYOUT_FRAGMENTORDERSETTINGSINFO = 18;

  private static final int LAYOUT_FRAGMENTORDERTIMINGDIALOG = 19;

  private static final int LAYOUT_FRAGMENTORDERTIMINGDIALOGSL = 20;

  private static final int LAYOUT_FRAGMENTSTOREINFO = 21;

  private static final int LAYOUT_FRAGMENTSWAPSERVICEMETHOD = 22;

  private static final int LAYOUT_FRAGMENTTRACKERDUC = 23;

  private static final int LAYOUT_FRAGMENTTRACKEROPTINPUSHSMS = 24;

  private static final int LAYOUT_VIEWSPECIALTYGRIDITEM = 25;

  private static final int LAYOUT_VIEWSWAPSERVICEMETHOD = 26;

  /**
   * This is the highest internal id, matching the initial capacity of 27 below; that capacity is
   * only a starting size. Adding a layout needs a new constant, a put in the static block and a
   * switch case.
   */
  private static final int LAYOUT_VIEWTRACKERORDERLIST = 27;

  /**
   * Keyed by R.layout resource id and valued by the internal ids above; it is filled once when the
   * class loads and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Each internal id from 1 to 27 is put exactly once here. A layout left out of this block
    // never reaches the switch, even if it has a case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_tracker, LAYOUT_ACTIVITYPHONETRACKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_aaa_claim, LAYOUT_DIALOGAAACLAIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_aaa_error, LAYOUT_DIALOGAAAERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_aaa_flow, LAYOUT_DIALOGAAAFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_app_picker, LAYOUT_DIALOGAPPPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cobb_aaa_claim_abtest_expb, LAYOUT_DIALOGCOBBAAACLAIMABTESTEXPB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cobb_aaa_flow_abtest_expb, LAYOUT_DIALOGCOBBAAAFLOWABTESTEXPB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cobb_reminder, LAYOUT_DIALOGCOBBREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_analytics_logs, LAYOUT_FRAGMENTANALYTICSLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_band_jumper, LAYOUT_FRAGMENTBANDJUMPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_checkout_vehicle_input, LAYOUT_FRAGMENTCUSTOMERCHECKOUTVEHICLEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_tracker_vehicle_input, LAYOUT_FRAGMENTCUSTOMERTRACKERVEHICLEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delivery_insurance, LAYOUT_FRAGMENTDELIVERYINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_duc_dialog, LAYOUT_FRAGMENTDUCDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_opt_out_2fa, LAYOUT_FRAGMENTOPTOUT2FA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_opt_out_authentication, LAYOUT_FRAGMENTOPTOUTAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_opt_out_submission, LAYOUT_FRAGMENTOPTOUTSUBMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_settings_info, LAYOUT_FRAGMENTORDERSETTINGSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_timing_dialog, LAYOUT_FRAGMENTORDERTIMINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_timing_dialog_s_l, LAYOUT_FRAGMENTORDERTIMINGDIALOGSL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store_info, LAYOUT_FRAGMENTSTOREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_swap_service_method, LAYOUT_FRAGMENTSWAPSERVICEMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tracker_duc, LAYOUT_FRAGMENTTRACKERDUC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tracker_opt_in_push_sms, LAYOUT_FRAGMENTTRACKEROPTINPUSHSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_specialty_grid_item, LAYOUT_VIEWSPECIALTYGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_swap_service_method, LAYOUT_VIEWSWAPSERVICEMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tracker_order_list, LAYOUT_VIEWTRACKERORDERLIST);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Sized 1 for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance of the library's base-adapters mapper is created on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id reads as 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The null check runs before the switch, so every known layout requires its root view to
      // carry a tag before the expected value is compared.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag of the form "layout/<layout name>_0", compared with
      // equals, and otherwise throws IllegalArgumentException naming the layout and the received
      // tag. For example, a dialog_aaa_error root tagged "layout/dialog_aaa_claim_0" reaches the
      // error case and throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPHONETRACKER: {
          if ("layout/activity_phone_tracker_0".equals(tag)) {
            // This binding and FragmentDucDialogBindingImpl are imported from the databinding
            // package, while the rest come from app.databinding.
            return new ActivityPhoneTrackerBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_tracker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAAACLAIM: {
          if ("layout/dialog_aaa_claim_0".equals(tag)) {
            // Each case names its binding class directly, some without the Impl suffix as here, so
            // a renamed binding class must be updated in its case and its import.
            return new AaaClaimDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_aaa_claim is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAAAERROR: {
          if ("layout/dialog_aaa_error_0".equals(tag)) {
            return new AaaErrorDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_aaa_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAAAFLOW: {
          if ("layout/dialog_aaa_flow_0".equals(tag)) {
            return new AaaFlowDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_aaa_flow is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPPICKER: {
          if ("layout/dialog_app_picker_0".equals(tag)) {
            return new DialogAppPickerBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOBBAAACLAIMABTESTEXPB: {
          if ("layout/dialog_cobb_aaa_claim_abtest_expb_0".equals(tag)) {
            // The a/b test claim layout builds CobbAaaClaimDialogBinding, a different class from
            // the AaaClaimDialogBinding built for dialog_aaa_claim.
            return new CobbAaaClaimDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_cobb_aaa_claim_abtest_expb is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOBBAAAFLOWABTESTEXPB: {
          if ("layout/dialog_cobb_aaa_flow_abtest_expb_0".equals(tag)) {
            return new CobbAaaFlowDialogBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for dialog_cobb_aaa_flow_abtest_expb is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOBBREMINDER: {
          if ("layout/dialog_cobb_reminder_0".equals(tag)) {
            return new CobbReminderDialogBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for dialog_cobb_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANALYTICSLOGS: {
          if ("layout/fragment_analytics_logs_0".equals(tag)) {
            return new AnalyticsLogsBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_analytics_logs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBANDJUMPER: {
          if ("layout/fragment_band_jumper_0".equals(tag)) {
            return new BandJumperBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_band_jumper is invalid. Received: " + tag);
        }
        // Binding names need not follow layout names: the checkout vehicle input layout builds
        // CurbsideVehicleInfoBinding.
        case  LAYOUT_FRAGMENTCUSTOMERCHECKOUTVEHICLEINPUT: {
          if ("layout/fragment_customer_checkout_vehicle_input_0".equals(tag)) {
            return new CurbsideVehicleInfoBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_checkout_vehicle_input is invalid. Received: " + tag);
        }
        // The tracker vehicle input layout builds CurbsideParkingInstructionsBinding.
        case  LAYOUT_FRAGMENTCUSTOMERTRACKERVEHICLEINPUT: {
          if ("layout/fragment_customer_tracker_vehicle_input_0".equals(tag)) {
            return new CurbsideParkingInstructionsBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_tracker_vehicle_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDELIVERYINSURANCE: {
          if ("layout/fragment_delivery_insurance_0".equals(tag)) {
            return new DeliveryInsuranceBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_delivery_insurance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDUCDIALOG: {
          if ("layout/fragment_duc_dialog_0".equals(tag)) {
            return new FragmentDucDialogBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_duc_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPTOUT2FA: {
          if ("layout/fragment_opt_out_2fa_0".equals(tag)) {
            return new OptOut2faBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_opt_out_2fa is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPTOUTAUTHENTICATION: {
          if ("layout/fragment_opt_out_authentication_0".equals(tag)) {
            return new OptOutAuthenticationBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_opt_out_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPTOUTSUBMISSION: {
          if ("layout/fragment_opt_out_submission_0".equals(tag)) {
            return new OptOutSubmissionBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_opt_out_submission is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERSETTINGSINFO: {
          if ("layout/fragment_order_settings_info_0".equals(tag)) {
            // fragment_order_settings_info builds OrderSettingsViewBindingImpl.
            return new OrderSettingsViewBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_settings_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERTIMINGDIALOG: {
          if ("layout/fragment_order_timing_dialog_0".equals(tag)) {
            return new OrderTimingDialogBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_timing_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERTIMINGDIALOGSL: {
          if ("layout/fragment_order_timing_dialog_s_l_0".equals(tag)) {
            // fragment_order_timing_dialog_s_l builds OrderTimingBindingImpl, while
            // fragment_order_timing_dialog above builds OrderTimingDialogBindingImpl; the two are
            // easy to swap by mistake.
            return new OrderTimingBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_timing_dialog_s_l is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOREINFO: {
          if ("layout/fragment_store_info_0".equals(tag)) {
            return new StoreInfoFragmentBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_store_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSWAPSERVICEMETHOD: {
          if ("layout/fragment_swap_service_method_0".equals(tag)) {
            return new SwapServiceMethodBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_swap_service_method is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRACKERDUC: {
          if ("layout/fragment_tracker_duc_0".equals(tag)) {
            return new TrackerDucBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_tracker_duc is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRACKEROPTINPUSHSMS: {
          if ("layout/fragment_tracker_opt_in_push_sms_0".equals(tag)) {
            // The push/SMS opt-in layout builds OptInCustomPushBinding.
            return new OptInCustomPushBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_tracker_opt_in_push_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSPECIALTYGRIDITEM: {
          if ("layout/view_specialty_grid_item_0".equals(tag)) {
            // The grid item layout builds a class named SpecialtyListItemBinding.
            return new SpecialtyListItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for view_specialty_grid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSWAPSERVICEMETHOD: {
          if ("layout/view_swap_service_method_0".equals(tag)) {
            return new ViewSwapServiceMethodBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for view_swap_service_method is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTRACKERORDERLIST: {
          if ("layout/view_tracker_order_list_0".equals(tag)) {
            return new TrackerOrderListItemBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for view_tracker_order_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the lookup, since every known id has a case that
    // either returns or throws.
    return null;
  }

  /**
   * Multi-root form: it returns null for an empty array. For a known layout it only checks that
   * the first view carries a tag, throwing RuntimeException if not. No binding is built here, so
   * every call that does not throw returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Bindings are looked up by layout id only: no layout is bound from its tag alone.
    return 0;
  }

  /**
   * Returns null for every id, so this mapper turns no binding-resource id into a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
