/*
 * Builds and runs the address form used both for editing saved profile addresses and for entering
 * a delivery address. Static factories pack the address, mode flags and list index into arguments
 * and pick a concrete subclass by address type; onAttach unpacks them, and onAfterViews lets the
 * subclass build its fields, fills them, then appends the save-to-profile view, nickname field and
 * save and delete buttons as the mode requires. Validation resolves coordinates for the form and
 * hands the result to a FormValidationListener, while saveAddress and removeAddress run
 * customer-manager calls on a background loader and report back through callbacks, toasts, alerts
 * or the login dialog. Shared fields (mAddress, the mode flags, mAddressIndex and the appended
 * views) carry state between these steps.
 */
package com.bralenor.fragments.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralenor.activities.LoginActivity;
import com.bralenor.activities.ProfileActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.AddressUtil;
import com.bralenor.android.sdk.common.ValidatableForm;
import com.bralenor.android.sdk.core.models.UserAddress;
import com.bralenor.common.EditableFragment;
import com.bralenor.dialogs.DeleteDialogFragment;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.ManagerFactory;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerSaveAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateDeliveryStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Coordinates;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.fragment.address.AddressHouseFragmentAlsea;
import com.bralenor.fragment.address.AddressHouseFragmentAlseaSL;
import com.bralenor.loader.LoaderClient;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CharacterCountTextWatcher;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.views.DividerView;
import com.bralenor.views.LabelCheckBoxView;
import com.bralenor.views.LabelTextFieldView;
import com.bralenor.views.SaveAddressView;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import com.bralenor.analytics.AnalyticsShortcuts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Subclasses supply the field container id that anchors the appended views, plus fill, clear and
 * editability logic; this class owns the mode flags, the appended views and the save and delete
 * flows.
 */
public abstract class AddressBaseFragment extends EditableFragment implements ValidatableForm<AddressFormValidation, CustomerAddress>, 
															SaveAddressView.OnSaveAddressCheckBoxClickListener{

	/**
	 * Argument keys written by the static factories and read back in onAttach; both sides must use
	 * the same keys.
	 */
	private static final String FRAGMENT_ARG_PROFILE_MODE = "addressFragment.argument.profileMode";
	private static final String FRAGMENT_ARG_EDIT_MODE = "addressFragment.argument.editMode";
	private static final String FRAGMENT_ARG_ADDRESS = "addressFragment.argument.address";
	private static final String FRAGMENT_ARG_ADDRESS_TYPE = "addressFragment.argument.addressType";
	private static final String FRAGMENT_ARG_ADDRESS_INDEX = "addressFragment.argument.addressIndex";
	/**
	 * Marks an address that is not yet in the profile list: saveAddress adds rather than updates,
	 * and it is the value used when no index was put in the arguments.
	 */
	private static final int INVALID_INDEX = -1;

	/**
	 * Address passed in the arguments, later replaced by the store-located address in saveAddress;
	 * null means the form started empty.
	 */
	protected CustomerAddress mAddress;
	private boolean mProfileMode = false;
	/**
	 * onAttach overwrites this from the arguments, where every factory writes true.
	 */
	private boolean mEditMode = true;
	private SaveAddressView mSaveAddressView;
	private LabelCheckBoxView mLabelCheckBoxView;
	/**
	 * Set true whenever an address arrives in the arguments; it decides whether onAddressSaved
	 * shows the updated toast and is passed negated to the save analytics.
	 */
	private boolean mNewAddress = false; 
	private int mAddressIndex = INVALID_INDEX;
	/**
	 * Form label: the passed address's name, else the type string given to getAddressTypeFragment,
	 * else the 'other' string when there are no arguments at all.
	 */
	private String mAddressName;
	private OnSavedAddressListener mSavedAddressListener;
	/**
	 * Used both to show the login dialog and to find it again, so at most one is shown and a
	 * surviving one can be rebound.
	 */
	private static final String TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment";
	
	
	/**
	 * Only created on the profile path when isAlsea() is false, and null otherwise, which is why
	 * its readers check for null.
	 */
	protected LabelTextFieldView mNicknameField;
	/**
	 * Set to the activity in onAfterViews just before init runs, so subclasses can use it inside
	 * init.
	 */
	protected Context mContext;

	public abstract void fillAddressFrom(CustomerAddress service);
	public abstract void fillAddressFrom(@NonNull UserAddress address);

	/**
	 * Called by setEditMode after the nickname field is toggled; subclasses enable or disable
	 * their own fields here.
	 */
	protected abstract void setEditable(boolean editable); 
	/**
	 * Called from onAfterViews before any address is filled in, so the subclass must create its
	 * fields here.
	 */
	protected abstract void init(Bundle savedInstanceState);
	/**
	 * The save view and the nickname divider are laid out below the view with this id, so it must
	 * exist in the main layout.
	 */
	protected abstract int getFieldsLayoutId();
	public abstract void clearAddressForm();
	public static final String TAG = "AddressBaseFragment";

	private static final int ZIP_HYPHEN_STRING_LENGTH = 6;
	
	
	//Constants for Address Type
	private static final int TYPE_HOUSE =0;
	private static final int TYPE_APARTMENT = 1;
	private static final int TYPE_CAMPUS_BASE = 2;
	private static final int TYPE_HOTEL = 3;
	private static final int TYPE_BUSINESS = 4;
	private static final int TYPE_DORMITORY = 5;
	private static final int TYPE_OTHER = 6;
	/**
	 * Restricts AddressType-annotated ints to the seven codes above at lint time only; SOURCE
	 * retention keeps nothing at runtime.
	 */
	@IntDef({TYPE_HOUSE, TYPE_APARTMENT, TYPE_CAMPUS_BASE, TYPE_HOTEL, TYPE_BUSINESS,TYPE_DORMITORY,TYPE_OTHER})
	@Retention(RetentionPolicy.SOURCE)
	public @interface AddressType{};

	//interface to notify the container(activity) that an address was saved
	public interface OnSavedAddressListener{
		/**
		 * Called after a successful save and after a successful delete, so the container can
		 * refresh in both cases.
		 */
		public void onAddressSaved();
	}
	
	/**
	 * Must be implemented by the host activity when saving from ProfileActivity, because
	 * handleSaveClick casts the activity to it.
	 */
	public interface FormValidationListener{
		/**
		 * pSaveProfile and pMakeDefault are always false in profile mode; in delivery mode they
		 * come from the save view's check boxes.
		 */
		void onFormValidationSuccess(CustomerAddress address, boolean pSaveProfile, boolean pMakeDefault);
		void onFormValidationFailure(List<AddressFormValidation> results);
	}

	/**
	 * Kept as a field so the same instance can be reattached to a login dialog found in onAttach
	 * and passed to new ones in promptUserToLogin.
	 */
	private LoginDialogFragment.OnActionListener mLoginDialogListener = new LoginDialogFragment.OnActionListener() {

		@Override
		public void onLoginSuccess() {
			showLongToast(getString(R.string.login_success));
		}

		@Override
		public void onLoginFailed() {
			showShortToast(getString(R.string.login_error));
		}
		
		@Override
		public void onSignOut() {
			logCustomerOut();
		}
		
		// Sign-out and cancel both end here: the OAuth token on the session customer is cleared
		// and, when hosted by ProfileActivity, that activity is finished.
		private void logCustomerOut() {
			AuthorizedCustomer customer = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
			customer.setOauthToken(null);
			if (getActivity() instanceof ProfileActivity) {
                getActivity().finish();
            }
		}

		@Override
		public void onContinueAsGuest() {
			// Nothing to do
		}
		
        @Override
		public void onCanceled() {
			logCustomerOut();
		}
    };

	@Override
	public void onAttach(final Context context) {
        super.onAttach(context);
		FragmentActivity activity = getActivity();
        if (activity instanceof OnSavedAddressListener) {
            mSavedAddressListener = (OnSavedAddressListener) activity;
        }
		// A login dialog left over from before recreation still points at the old listener;
		// rebinding it here lets its results reach this instance.
		Fragment loginFragment = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
		if (loginFragment != null) {
            LoginDialogFragment loginDialogFragment = (LoginDialogFragment) loginFragment;
            loginDialogFragment.setOnActionListener(mLoginDialogListener);
        }
		Bundle args = getArguments();
        // Every factory sets arguments, so the else branch only runs for a fragment created
        // without them.
        if (args != null) {
            mAddress = (CustomerAddress) args.getSerializable(FRAGMENT_ARG_ADDRESS);

            mProfileMode = args.getBoolean(FRAGMENT_ARG_PROFILE_MODE);

            mEditMode = args.getBoolean(FRAGMENT_ARG_EDIT_MODE);

            // A missing index falls back to INVALID_INDEX, which is the case for forms built by
            // getAddressTypeFragment.
            mAddressIndex = args.getInt(FRAGMENT_ARG_ADDRESS_INDEX, INVALID_INDEX);

            if (mAddress != null ) {
                mNewAddress = true;
                mAddressName = mAddress.getName();
            } else{
				mAddressName = args.getString(FRAGMENT_ARG_ADDRESS_TYPE);
            }
		} else {
            mAddressName = getString(R.string.other);
        }
	}
	/**
	 * Appends the save-to-profile view below the subclass field container and listens to its check
	 * box; in profile mode the box is shown checked and disabled.
	 */
	private void addSaveToAddressView()
	{
		//Add save to address check box
		mSaveAddressView = new SaveAddressView(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, getFieldsLayoutId());
		mSaveAddressView.setLayoutParams(layoutParams);
		getMainLayout().addView(mSaveAddressView);
		mSaveAddressView.setOnAddressCheckBoxClickListener(this);
		if(mProfileMode){
			mSaveAddressView.setSaveCheckedAndDisabled();
		}

	}

	/**
	 * Profile mode only. With isAlsea() the save view's own nickname is reused and prefilled;
	 * otherwise a divider and a nickname field are stacked below the subclass fields. For an
	 * existing address it also disables the save box when that view exists, offers a primary check
	 * box when the address is not already the default, and appends save and delete buttons.
	 */
	private void addNicknameField() {

		//For the Alsea flow the nickname field of the save address view is used

		if(AlseaUtils.Companion.isAlsea()){
			//nick name field already initialize
			mSaveAddressView.getIdNickname();
			if(mAddress != null){
				mSaveAddressView.setNickname(mAddress.getName());
			}
		}else {
			DividerView dividerView = getDividerView(R.id.address_base_custom_nick_name_divider, getFieldsLayoutId());
			getMainLayout().addView(dividerView);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.address_base_custom_nick_name_divider);
			mNicknameField = new LabelTextFieldView(getActivity());
			mNicknameField.setLayoutParams(layoutParams);
			mNicknameField.setLabel(getActivity().getString(R.string.address_save_nickname_label));
			mNicknameField.setHint(getString(R.string.optional));
			mNicknameField.setEnabled(mEditMode);
			mNicknameField.setBackgroundColor(getResources().getColor(R.color.white));
			mNicknameField.setId(R.id.address_base_custom_nick_name_field);

			if (mAddress != null) {
				mNicknameField.setValue(mAddress.getName());
			}

			getMainLayout().addView(mNicknameField);
			mNicknameField.getId();
		}
		if(mAddress != null){
			//Existing address: disable the save check box
			if (mSaveAddressView != null) {
				mSaveAddressView.setCheckBoxDisable();
			}
			if(!mAddress.isDefault())
			{
				//Add primary address Label and checkbox
				mLabelCheckBoxView = new LabelCheckBoxView(getContext());
				mLabelCheckBoxView.setText(getContext().getString(R.string.address_primary_address));
				mLabelCheckBoxView.setGravity(Gravity.LEFT);
				mLabelCheckBoxView.setHorizontalGravity(Gravity.LEFT);
				mLabelCheckBoxView.setId(R.id.address_base_custom_primary_address_field);
				getMainLayout().addView(mLabelCheckBoxView);
			}

			//Add save button for existing address
			AppCompatButton saveButton = new AppCompatButton(getContext(),null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(40,20,40,2);
			saveButton.setLayoutParams(layoutParams);
			saveButton.setText(getContext().getString(R.string.save));
			saveButton.setGravity(Gravity.CENTER);
			saveButton.setTextSize(20);
			saveButton.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.red));
			saveButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.btn_order_timing));
			saveButton.setTextColor(getResources().getColorStateList(R.color.white));
			// Routes through the static onSaveClick, which only acts when the host is
			// ProfileActivity.
			saveButton.setOnClickListener(view -> AddressBaseFragment.onSaveClick(AddressBaseFragment.this,view));
			getMainLayout().addView(saveButton);
			//Delete Button implementation
			TextView deleteButton = new TextView(getContext());
			RelativeLayout.LayoutParams deleteButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			deleteButtonLayoutParams.setMargins(35,50,35,0);
			deleteButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			deleteButton.setLayoutParams(deleteButtonLayoutParams);
			deleteButton.setText(getContext().getString(R.string.profile_delete_address));
			deleteButton.setGravity(Gravity.CENTER);
			deleteButton.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
			deleteButton.setTextColor(getResources().getColorStateList(R.color.dominos_blue_new));
			deleteButton.setTextSize(16);
			deleteButton.setPaintFlags(deleteButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			deleteButton.setOnClickListener(v -> AddressBaseFragment.onDeleteClick(AddressBaseFragment.this,v));
			getMainLayout().addView(deleteButton);

		}

	}

	/**
	 * Builds a full-width divider one pixel high, placed below the view whose id is below.
	 */
	private DividerView getDividerView(int id, int below) {
		DividerView dividerView = new DividerView(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,1);
		layoutParams.addRule(RelativeLayout.BELOW, below);
		dividerView.setLayoutParams(layoutParams);
		dividerView.setBackgroundColor(getResources().getColor(R.color.divider_gray));
		dividerView.setId(id);
		return dividerView;
	}

	/**
	 * Order matters: init must create the subclass fields before fillAddressFrom writes into them,
	 * and the mode-dependent views come last because their layout rules point at getFieldsLayoutId
	 * and at each other.
	 */
	@Override
	protected void onAfterViews(final Bundle savedInstanceState) {
		if (StringUtil.equals(getActivity().getClass().getSimpleName(), ProfileActivity.TAG)){
			AnalyticsShortcuts.trackPageView("Address Details", "/pizza_profile/saved_addresses/address_details");
		}
		mContext = getActivity();
		init(savedInstanceState);

		//After View initialized fill the address to form
		if (mAddress != null) {
			//fill Address fields
			fillAddressFrom(mAddress);

			// mNicknameField is still null at this point, so only setEditable takes effect;
			// addNicknameField later reads mEditMode itself.
			setEditMode(mEditMode);

		}
		// Profile mode without isAlsea() gets no save view, so mSaveAddressView stays null there;
		// delivery mode always gets it.
		if(mProfileMode){
			//make save to profile check box disable
			if(AlseaUtils.Companion.isAlsea()){
			  //Add view
			  addSaveToAddressView();
			}
			//Add nickname field and primary address check / uncheck text field
			addNicknameField();
		}else {
			//Add save to address check box
			addSaveToAddressView();
		}
	}
	/**
	 * Static entry point used by the save button's lambda; it forwards to the instance handler.
	 */
	public static void onSaveClick(AddressBaseFragment addressBaseFragment, View view) {
		addressBaseFragment.handleSaveClick(view);
	}
	private void handleSaveClick(View view){
		if (StringUtil.equals(getActivity().getClass().getSimpleName(), ProfileActivity.TAG)){
			Analytics.postSaveButtonClicked("Address Details");
			// The result goes to the host activity as a FormValidationListener; outside
			// ProfileActivity the click does nothing.
			validate((FormValidationListener)getActivity());
		}
	}

	public static void onDeleteClick(AddressBaseFragment view, View v) {
		view.handleDeleteClick(v);
	}
	/**
	 * Shows the delete confirmation with this fragment as listener; the removal itself only starts
	 * in onSimpleAlertPositiveButtonClicked for DELETE_ADDRESS.
	 */
	private void handleDeleteClick(View v){
		if (StringUtil.equals(getActivity().getClass().getSimpleName(), ProfileActivity.TAG)){
			AnalyticsShortcuts.trackEvent("Address Details", "Delete", "Button", "Tap", "None");
		}
		SimpleAlertDialog dialog  = DeleteDialogFragment.newInstance(new AlertInfo(getString(R.string.delete_address_popup_title),
				getString(R.string.delete_address_popup_message),
				getString(R.string.cancel_caps)),
				AlertType.DELETE_ADDRESS, TAG);
		dialog.setOnAlertDialogListener(this);
		dialog.show(getParentFragmentManager());
		Analytics.postDeleteConfirmationEvent("Address Details");
	}

	/**
	 * Casts the fragment's root view, so the root must be a ViewGroup for the appended views to be
	 * added.
	 */
	private ViewGroup getMainLayout() {
		return (ViewGroup) getView();
	}

	/**
	 * Runs the form's own checks, adds the nickname length rule, then resolves coordinates before
	 * continueValidate reports success; any failure is reported at once without resolving
	 * coordinates.
	 */
	public void validate(FormValidationListener pListener) {

		List<AddressFormValidation> results = validate();
		//For Alsea an empty nickname gets a default value built from the street name and number

   if(mSaveAddressView != null && mSaveAddressView.isSaveAddressChecked() && AlseaUtils.Companion.isAlsea()){

	   // Example: an empty nickname with street 'Main' and number '12' becomes 'Main 12'; with
	   // both missing it becomes a single space, which is no longer empty.
	   if(mSaveAddressView.getNickname().isEmpty()){
		   CustomerAddress address = getFormObject();
		   if (address != null) {
			   String streetame = address.getStreetName() == null || address.getStreetName().toString().isEmpty() ?
					   "" : address.getStreetName().toString();
			   String streetnum = address.getStreetNumber() == null || address.getStreetNumber().toString().isEmpty() ?
					   "" : address.getStreetNumber().toString();
			   String value =  streetame + " " + streetnum;
			   mSaveAddressView.setNickname(value );
		   }

	      if(mSaveAddressView.isFavoriteAddressChecked()){
	    	  address.isDefault();
	      }

	   }

	   //check the max length for the Nickname text field
	   if( mSaveAddressView.getNickname().length() > 30){
		   results.add(AddressFormValidation.ADDRES_NAME_MAX);
	   }
   }

		if (results.isEmpty()) {
			CustomerAddress formObject = getFormObject();
			Coordinates coordinates = new Coordinates();

			//call the below code only for the Mexico


			if(!(mSession.getLocationToDelivery() == null) && AlseaUtils.Companion.isAlseaMexico()){
				coordinates.setLatitude(mSession.getLocationToDelivery().latitude);
				coordinates.setLongitude(mSession.getLocationToDelivery().longitude);
				continueValidate(formObject, coordinates, pListener);
			}else {
				String addressDescription = AddressUtil.getDeliveryAddressDescription(formObject);
				// If geocoding yields null the Coordinates stay as constructed and validation
				// still continues; since continueValidate runs from the callback, validate can
				// return before the listener is called.
				AlseaUtils.Companion.getLatLngFromAddress(getContext(), addressDescription, (latLng -> {
					if (latLng != null) {
						coordinates.setLatitude(latLng.latitude);
						coordinates.setLongitude(latLng.longitude);

					}
					continueValidate(formObject, coordinates, pListener);
				}));
			}
		}else {
			pListener.onFormValidationFailure(results);
		}
	}

	/**
	 * Attaches the coordinates and the nickname, then reports success. Profile mode passes false
	 * for both saving and making default; delivery mode saves when the save box is checked and
	 * makes default when either the primary or the favourite box is checked.
	 */
	public void continueValidate(CustomerAddress formObject,Coordinates coordinates, FormValidationListener  pListener) {
		formObject.setCoordinates(coordinates);

		if (mProfileMode) {

			if(AlseaUtils.Companion.isAlsea()){
				formObject.setName(mSaveAddressView.getNickname());
			}else {
				// mNicknameField exists here because addNicknameField always creates it in profile
				// mode when isAlsea() is false.
				formObject.setName(mNicknameField.getValue());
			}
			pListener.onFormValidationSuccess(formObject, false, false);

		} else {
			formObject.setName(mSaveAddressView.getNickname());

			pListener.onFormValidationSuccess(formObject, mSaveAddressView.isSaveAddressChecked(),
					mSaveAddressView.isPrimaryAddressChecked() || mSaveAddressView.isFavoriteAddressChecked());
		}
	}

	@Override
	public boolean isTextModified() {
		if (mAddress == null) {
			return false;
		}

		CustomerAddress newAddress = getFormObject();
		if (mNicknameField != null) {
			newAddress.setName(mNicknameField.getValue());
		}
		return !mAddress.equals(newAddress);
	}

	/**
	 * Profile-screen factory: profile and edit mode on, with the list index kept so a later save
	 * updates instead of adding. A null address or null type falls back to the house form.
	 */
	public static AddressBaseFragment getAddressFragment(CustomerAddress pAddress,int pAddressIndex) {
		@AddressType int addressType = pAddress == null || pAddress.getAddressType() == null ? 
				TYPE_HOUSE : getAddressType(pAddress.getAddressType());
		Bundle bundle = new Bundle();
		bundle.putSerializable(FRAGMENT_ARG_ADDRESS, pAddress);
		bundle.putBoolean(FRAGMENT_ARG_PROFILE_MODE, true);
		bundle.putBoolean(FRAGMENT_ARG_EDIT_MODE, true);
		bundle.putInt(FRAGMENT_ARG_ADDRESS_INDEX, pAddressIndex);
		return getAddressBaseFragment(addressType, bundle);
	}

	/**
	 * Same as getAddressFragment but in delivery mode, so the save-to-profile view is shown and
	 * the success flags come from its check boxes.
	 */
	public static AddressBaseFragment getAddressFragmentDelivery(CustomerAddress pAddress,int pAddressIndex) {
		@AddressType int addressType = pAddress == null || pAddress.getAddressType() == null ?
				TYPE_HOUSE : getAddressType(pAddress.getAddressType());
		Bundle bundle = new Bundle();
		bundle.putSerializable(FRAGMENT_ARG_ADDRESS, pAddress);
		bundle.putBoolean(FRAGMENT_ARG_PROFILE_MODE, false);
		bundle.putBoolean(FRAGMENT_ARG_EDIT_MODE, true);
		bundle.putInt(FRAGMENT_ARG_ADDRESS_INDEX, pAddressIndex);
		return getAddressBaseFragment(addressType, bundle);
	}

	/**
	 * Blank form of a chosen type; no address or index is stored, so mAddressIndex stays
	 * INVALID_INDEX and a later save adds a new entry. pAddressType becomes the form's name.
	 */
	public static AddressBaseFragment getAddressTypeFragment(@AddressType int pType,
                                                             boolean pProfileMode, String pAddressType) {
		Bundle bundle = new Bundle();
		bundle.putString(FRAGMENT_ARG_ADDRESS_TYPE,pAddressType);
		bundle.putBoolean(FRAGMENT_ARG_PROFILE_MODE, pProfileMode);
		bundle.putBoolean(FRAGMENT_ARG_EDIT_MODE, true);
		return getAddressBaseFragment(pType, bundle);
	}

	/**
	 * The house code has two variants chosen by isAlseaMexico(); codes outside the seven known
	 * ones fall back to the other-type form.
	 */
	private static AddressBaseFragment getAddressBaseFragment(@AddressType int pType, Bundle pArgs) {
		AddressBaseFragment fragment;
		switch (pType) {
		case TYPE_APARTMENT:
			fragment = new AddressApartmentFragment();
			break;
		case TYPE_CAMPUS_BASE:
			fragment = new AddressCampusBaseFragment();
			break;
		case TYPE_HOUSE:
			if(AlseaUtils.Companion.isAlseaMexico()){
				fragment = new AddressHouseFragmentAlseaSL();
			}else {
				fragment = new AddressHouseFragmentAlsea();
			}
			break;
		case TYPE_OTHER:
			fragment = new AddressOtherFragment();
			break;
		case TYPE_HOTEL:
			fragment = new AddressHotelFragment();
			break;
		case TYPE_BUSINESS:
			fragment = new AddressBusinessFragment();
			break;
			case TYPE_DORMITORY:
				fragment = new AddressDormitoryFragment();
				break;
		default:
			fragment = new AddressOtherFragment();
		}
		fragment.setArguments(pArgs);
		return fragment;
	}
	protected void setZipFilter(LabelTextFieldView pLabel) {
	}

	/**
	 * The counter starts at the length of the existing instructions (0 when none or blank, 12 for
	 * a 12-character text), input is capped at 70 characters, and the counter is visible only
	 * while the field has focus.
	 */
	protected void setDeliveryInstructionsFilter(final LabelTextFieldView pLabel, final android.widget.TextView
			pCharCounterView) {
		int instructionsLength;
		if (mAddress == null || !StringUtil.isNotBlank(mAddress.getDeliveryInstructions())) {
			instructionsLength = 0 ;
		} else {
			instructionsLength = mAddress.getDeliveryInstructions().length();
		}
		pLabel.getValueField().addTextChangedListener(new CharacterCountTextWatcher(getContext(),
				pCharCounterView,instructionsLength));

		pLabel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});

		pLabel.getValueField().setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				pCharCounterView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			}
		});
	}

	@AddressType
	private static int getAddressType(String pType) {
		switch (pType) {
		case "Apartment":
			return TYPE_APARTMENT;
		case "Campus":
			return TYPE_CAMPUS_BASE;
		case "House":
			return TYPE_HOUSE;
			case "Dormitory":
				return TYPE_DORMITORY;
		case "Hotel":
			return TYPE_HOTEL;
		case "Business":
			return TYPE_BUSINESS;
		default:
			return TYPE_OTHER;
		}
	}

	/**
	 * On a background loader, first locates a delivery store for the address and, only if one is
	 * found, adds or updates it in the profile; the outcome is shown from onResult.
	 */
	public void saveAddress(final CustomerAddress pAddress) {
		showLoading();
		LoaderClient<Response<CustomerSaveAddressCallback>> loaderClient = new LoaderClient<>();
		loaderClient.load(this, new LoaderClient.LoaderClientCallback<Response<CustomerSaveAddressCallback>>() {

			@Override
			public Response<CustomerSaveAddressCallback> onLoadInBackground() {
				final ManagerFactory managerFactory = DominosSDK.getManagerFactory();
				Response<LocateDeliveryStoreCallback> storeResponse = managerFactory.getStoreLocatorManager(mSession).locateDeliveryStoreForAddress(pAddress);

				// One-element array so the anonymous callback can hand the located address back to
				// this method.
				final CustomerAddress[] address = new CustomerAddress[1];
				storeResponse.setCallback(new LocateDeliveryStoreCallback() {

					@Override
					public void onAddressInvalid() {
						showAlert(AlertType.ADDRESS_MISSING_STREET_NUMBER, TAG);
					}
					@Override
					public void onStoresFound(LocatorStore pLocatorStore, CustomerAddress pStoreAddress) {
						// Carries the coordinates resolved during validation over to the located
						// address, which is the one saved.
						if (pAddress.getCoordinates() != null) {
							pStoreAddress.setCoordinates(pAddress.getCoordinates());
						}

						address[0] = pStoreAddress;
						// Also replaces mAddress, so the later success and duplicate messages use
						// the located address's name.
						mAddress = pStoreAddress;
					}

					@Override
					public void onStoresNotFound(CustomerAddress pAddress) {
						showAlert(AlertType.DELIVERY_NOT_AVAILABLE_IN_AREA, TAG);
					}

					@Override
					public void onStoreRequestFailure() {
						showAlert(AlertType.STORE_CONNECTION_ERROR, TAG);
					}
				}).execute();
				
				// Stays null when another store outcome ran (each shows its own alert) or when
				// onStoresFound had not run by the time execute() returned; onResult then only
				// hides the loader.
				if (address[0] == null) {
					return null;
				}
				// True only when the primary check box was added and ticked.
				boolean makeDefault = mLabelCheckBoxView != null && mLabelCheckBoxView.isChecked(); 
				CustomerManager customerManager = managerFactory.getCustomerManager(mSession);
				// Example: index -1 adds the address as a new entry, while index 2 updates the
				// entry at index 2.
				return mAddressIndex == INVALID_INDEX ? customerManager.addAddress(address[0], makeDefault) : 
					customerManager.updateAddress(address[0], makeDefault, mAddressIndex);
			}

			@Override
			public void onResult(Response<CustomerSaveAddressCallback> response) {
				hideLoading();
				if (response == null ) { 
					return;
				}

				response.setCallback(new CustomerSaveAddressCallback() {

					@Override
					public void onUnauthenticated(Exception exception) {
						promptUserToLogin();
					}

					@Override
					public void onUnauthorized(Exception exception) {
					}

					@Override
					public void onAddressSaved() {
						Analytics.postSaveAddressButtonClicked("Address Details",!mNewAddress);
						// mNewAddress is true whenever the form was opened with an address, so
						// this toast shows for edits and not for blank forms.
						if (mNewAddress) {
							showLongToast(getString(R.string.address_updated_message, mAddress.getName()));
						}
						if (mSavedAddressListener != null) {
							mSavedAddressListener.onAddressSaved();
						}
					}

					@Override
					public void onAddressSaveFailure() {
						showAlert(AlertType.ADDRESS_SAVE_TO_PROFILE_ERROR, TAG);
					}

					@Override
					public void onAddressDuplicateFailure() {
						AlertType type = AlertType.ADDRESS_SAVE_TO_PROFILE_DUPLICATE;
						AlertInfo alertInfo = AlertHelper.createAlertInfo(type, mAddress.getName(), getContext());
						showAlert(type, alertInfo, TAG);
						Analytics.trackError("Address Details","Duplicated Address");
					}
				}).execute();
				
			}

		});
	}
	/**
	 * Removes the profile address at pAddressIndex on a background loader; on success the
	 * container is notified through onAddressSaved, and unauthenticated or unauthorized responses
	 * open the login dialog.
	 */
	private void removeAddress(final int pAddressIndex) {
		LoaderClient<Response<CustomerDeleteAddressCallback>> loaderClient = new LoaderClient<>();
		showLoading();
		loaderClient.load(this, new LoaderClient.LoaderClientCallback<Response<CustomerDeleteAddressCallback>>() {

			@Override
			public Response<CustomerDeleteAddressCallback> onLoadInBackground() {
				return DominosSDK.getManagerFactory().getCustomerManager(mSession)
						.removeAddress(pAddressIndex);
			}

			@Override
			public void onResult(Response<CustomerDeleteAddressCallback> response) {
				hideLoading();
				response.setCallback(new CustomerDeleteAddressCallback() {

					@Override
					public void onUnauthenticated(Exception exception) {
						promptUserToLogin();
					}

					@Override
					public void onUnauthorized(Exception exception) {
						promptUserToLogin();						
					}

					@Override
					public void onAddressDeletedSuccess() {

						// Both the toast and the notification are skipped when the activity does
						// not implement OnSavedAddressListener.
						if (mSavedAddressListener != null) {
							showLongToast(getResources().getString(R.string.location_removed));
							mSavedAddressListener.onAddressSaved();
						}

					}

					@Override
					public void onAddressDeletedFailure() {
					}
				}).execute();

			}
		});
	}

	@Override
	public void showDiscardChangesAlert() {
		// This fragment receives the dialog's positive click, which closes the editor with the
		// current form.
		SimpleAlertDialog alert = showAlert(AlertType.DISCARD_CHANGES, TAG);
		alert.setOnAlertDialogListener(this);
		
	}

	/*
	 * Shows the login dialog unless it is already shown
	 */

	private void promptUserToLogin() {
		// Skips showing when a dialog with this tag is already in the fragment manager, so
		// repeated authentication failures open only one.
		Fragment fragment = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
		if (fragment == null) {
			LoginDialogFragment.newInstance(null, null,false, false, mLoginDialogListener).show(getParentFragmentManager(), TAG_LOGIN_DIALOG);
		}

	}

	/**
	 * Stores the flag, toggles the nickname field when it exists, then lets the subclass toggle
	 * its own fields.
	 */
	public final void setEditMode(boolean isEditMode) {
		this.mEditMode = isEditMode;
		if(mNicknameField != null){
			mNicknameField.setEnabled(isEditMode);
		}
		setEditable(isEditMode);
		
	}

	public boolean isEditMode() {
		return mEditMode;
	}


	@Override
	public void onSimpleAlertPositiveButtonClicked(AlertType type, Object o) {
		if (type == AlertType.DISCARD_CHANGES) {
			mCloseEditableFragmentListener.onEditableFragmentDone(getFormObject());
		} else if (type == AlertType.DELETE_ADDRESS) {
			Analytics.postDeleteConfirmationButtonClicked("Address Details");
			removeAddress(mAddressIndex);
		}
	}

	@Override
	public void onCheckBoxClick() {
		if(mSaveAddressView.isSaveAddressChecked()){
			AnalyticsShortcuts.trackTap("Delivery Address Form", "Save this address to my Pizza Profile");
		}
		if(mSaveAddressView.isSaveAddressChecked() && !CustomerUtil.isProfiledCustomer(mSession)){
			resetView();
			Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
	        getActivity().startActivityForResult(loginIntent, ActivityConstant.REQUEST_CODE_LOGIN_USER);
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(54 == requestCode && resultCode == Activity.RESULT_CANCELED){
			resetView();
		}
	}

	public void resetView() {
		mSaveAddressView
				.resetView();
	}
	/**
	 * Returns a listener that posts pEventName as a form tap each time a field gains focus; losing
	 * focus posts nothing.
	 */
	public View.OnFocusChangeListener focusChangeListener(final String pEventName){
		return new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				handleFocusChange(pEventName,v,hasFocus);
			}

		};
	}
	private void handleFocusChange(final String pEventName,View v, boolean hasFocus){
		if (hasFocus){		
			postFormEvent(pEventName);

		}
	}

	/**
	 * Tracked only in delivery mode; profile mode posts nothing.
	 */
	public void postFormEvent(String pEventName){
		if(!mProfileMode){
			AnalyticsShortcuts.trackTap("Delivery Address Form", pEventName);

		}
	}
	public String getAddressName() {
		return mAddressName;
	}

    public boolean isProfileMode() {
        return mProfileMode;
    }

}
