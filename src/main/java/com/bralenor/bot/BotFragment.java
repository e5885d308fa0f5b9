/*
 * Runs a chat screen with a bot. Input comes from typing, the send button, speech recognition or
 * taps on chat items, and each path ends in makeBotConversation. That method appends the user's
 * message and a loading placeholder, disables input and asks the activity-scoped BotViewModel to
 * send the query. The view model's LiveData then delivers a Response and analytics label;
 * handleBotConversationResponse attaches a callback and executes it, swapping the placeholder for
 * the reply, updating the cart badge and, for spoken input, reading the reply aloud. The mic
 * button's tag holds a three-state status that gates listening, and after speech output ends the
 * mic reopens unless the reply ended the conversation.
 */
package com.bralenor.bot;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.bot.adapters.ChatListAdapter;
import com.bralenor.bot.data.BotConversationCallback;
import com.bralenor.bot.models.Conversation;
import com.bralenor.bot.models.ConversationResponse;
import com.bralenor.bot.views.BottomBarIconView;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.utils.PermissionUtil;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;

/**
 * A {@link Fragment} subclass that handles the bot conversation screen.
 */
public class BotFragment extends Fragment implements SpeechAndTextManager.SpeechAndTextListener, ChatRequestListener,
        BotSignInDialogFragment.SignInListener {

    /**
     * Action values checked in onChatRequest to route these chat-item taps away from being sent as
     * a plain query.
     */
    private static final String PHONE_NUMBER = "phone_number";
    private static final String ACCOUNT_LINK = "account_link";
    private static final String ACCOUNT_UNLINK = "account_unlink";

    /**
     * The mic button's tag always holds one of these three values, set only through
     * updateMicStatus; note that the standby value is stored as "ON".
     */
    private static final String MIC_OFF = "OFF";
    private static final String MIC_STANDBY = "ON";
    private static final String MIC_LISTENING = "LISTENING";
    /**
     * Tags put on the message field before its text is set, so the text watcher can tell partial
     * speech text from other input.
     */
    private static final String SPEECH_TEXT_PARTIAL = "partial";
    private static final String SPEECH_TEXT_RESULT = "text_result";

    private static final String CHECKOUT_MESSAGE = "Checkout";

    /**
     * Fixed queries sent to the bot on lifecycle and account events; each is sent with an empty
     * display string, so no user bubble is added for them.
     */
    private static final String GET_STARTED = "get started";
    private static final String SIGN_IN_QUERY = "sign in";
    private static final String AFTER_SIGNED_IN_QUERY = "try again";
    private static final String SIGN_OUT_QUERY = "sign out";
    private static final String AFTER_SIGNED_OUT_QUERY = "a_user_just_logged_out_of_their_account";

    public static final String TAG = "BotFragment";

    /**
     * First names of this length or longer are cut to this many characters on the sign-in button
     * label.
     */
    private static final int MAX_NAME_LENGTH = 16;

    /**
     * Implemented by the host activity to handle phone call action and exiting bot chat screen.
     */
    public interface BotFragmentListener {
        void onCallStoreClicked(@NonNull String phoneNumber);
        void onBotFragmentExit();
    }

    /**
     * Created once per fragment instance and sent with every query, so all turns from this
     * fragment share one id.
     */
    private final String mUuid = UUID.randomUUID().toString();
    /**
     * Backing list handed to the chat adapter; it holds user messages, bot replies and the
     * in-flight loading placeholder, which the code expects to be the last item while a request is
     * pending.
     */
    private final List<Conversation> mConversationList = new ArrayList<>();
    private BotViewModel mViewModel;
    /**
     * Placeholder for the pending request: removed on success, or turned into the error message on
     * failure.
     */
    private ConversationResponse mLoadingConversation;

    private ImageButton mMicButton;
    private ChatListAdapter mConversationViewAdapter;
    private EditText mSendEditText;
    private ImageButton mSendButton;
    private RecyclerView mRecyclerView;
    private TextView mCountBatch;
    private BottomBarIconView mSignInButton;
    private BotFragmentListener mListener;
    private SpeechAndTextManager mSpeechAndTextManager;
    private MobileAppSession mSession;
    /**
     * Taken from the last spoken reply; when true, onEndOfTextToSpeech leaves the mic idle.
     */
    private boolean mEndOfConversation;
    /**
     * True when the last input was spoken; typing, sending or cancelling listening clear it so
     * replies are only shown, and a final speech result sets it again.
     */
    private boolean mEnableVoiceResponse = true;

    /**
     * Required empty public constructor
     */
    public BotFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bot, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound here because getViewById needs the inflated root; the greeting query
        // goes last since makeBotConversation uses the list, adapter and buttons set up first.
        super.onActivityCreated(savedInstanceState);

        setUpEditText();
        setUpSendButton();
        setUpMicButton();
        setUpRecyclerView();
        setupBottomBarViews();

        makeBotConversation(GET_STARTED, "", "None");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host listener is optional; call and exit actions are skipped when the activity does
        // not implement it.
        if (context instanceof BotFragmentListener) {
            mListener = (BotFragmentListener) context;
        }
    }

    @Override
    public void onChatRequest(String voice, String display, String action) {
        // Any tap on a chat item first stops active listening and speech output.
        cancelMicListening();

        // A signed-in customer just triggers the sign-in query so the bot responds; otherwise the
        // dialog opens, and its onSignInSuccess sends the follow-up query.
        if (ACCOUNT_LINK.equals(action)) {
            if (CustomerAgent.getCustomer(mSession) instanceof AuthorizedCustomer) {
                makeBotConversation(SIGN_IN_QUERY, "", "Tap");
            } else {
                showSignInDialog();
            }
        } else if (ACCOUNT_UNLINK.equals(action)) {
            // For a signed-in customer the logout goes through the view model; its status LiveData
            // later reaches handleLoadingDataStatus, which refreshes the label and tells the bot.
            if (CustomerAgent.getCustomer(mSession) instanceof AuthorizedCustomer) {
                // Call logout api instead of making bot conversation
                mViewModel.logoutCustomer(mSession);
            } else {
                makeBotConversation(SIGN_OUT_QUERY, "", "Tap");
            }
        } else if (PHONE_NUMBER.equals(action)) {
            // For this action the voice string carries the phone number handed to the host.
            if (mListener != null) {
                mListener.onCallStoreClicked(voice);
            }
        } else {
            // Any other action is sent as an ordinary query, with voice as the query and display
            // as the bubble text; the voice-response flag is left as it was.
            makeBotConversation(voice, display, "Tap");
        }
    }

    @Override
    public void onChatRequestHyperLink(String url) {

        Uri uriUrl = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uriUrl);
        intent.setDataAndType(uriUrl, "text/html");
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Voice name, rate and pitch come from the session's app configuration, and this fragment
        // is the speech listener.
        mSession = Factory.INSTANCE.getAppManager().getSession();
        ApplicationConfiguration configuration = mSession.getApplicationConfiguration();
        mSpeechAndTextManager = new SpeechAndTextManager(new GCTextToSpeechHelper(
                configuration.getVoiceName(),
                configuration.getVoiceRate(),
                configuration.getVoicePitch(),
                "YOUR_GOOGLE_API_KEY"),
                BotFragment.this);

        // Scoped to the activity, so the view model outlives this fragment's recreation; both
        // observers are bound to the fragment's lifecycle, not its view's.
        mViewModel = new ViewModelProvider(getActivity()).get(BotViewModel.class);
        mViewModel.getLogOutCustomerResponseDate().observe(
                this, status -> handleLoadingDataStatus(status));
        mViewModel.getBotConversationResponseData().observe(
                this, data -> handleConversationResponsePair(data));
    }

    @Override
    public void onDestroy() {
        if (mSpeechAndTextManager != null) {
            mSpeechAndTextManager.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Drops the host reference so later callbacks cannot reach a detached activity.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onEndOfSpeechListener() {
        // Recognition has stopped hearing input, so the icon returns to standby while the result
        // is pending.
        updateMicStatus(MIC_STANDBY);
    }

    @Override
    public void onEndOfTextToSpeech() {
        // When the last reply closed the conversation, the mic is not reopened.
        if (mEndOfConversation) {
            return;
        }

        // Delay the resume to after speaker is off.
        Handler handler = new Handler(Looper.getMainLooper());
        // Waits 200 ms on the main thread so the mic does not start while the speaker may still be
        // sounding.
        handler.postDelayed(this::resumeMicAfterSpeech, 200);
    }

    @Override
    public void onPartialSpeechDataResult(String message) {
        // The tag is set before setText because the text watcher runs during setText and must see
        // the partial marker to leave the mic visible.
        mSendEditText.setTag(SPEECH_TEXT_PARTIAL);
        mSendEditText.setText(message);
    }

    @Override
    public void onSignInSuccess() {
        updateUpSignButton();
        makeBotConversation(AFTER_SIGNED_IN_QUERY, "", "Tap");
    }

    @Override
    public void onSpeechDataResult(String message) {
        // Marks the text as a final result; makeBotConversation then clears the field, and the
        // watcher restores the mic button.
        mSendEditText.setTag(SPEECH_TEXT_RESULT);
        updateMicStatus(MIC_STANDBY);

        mEnableVoiceResponse = true;
        makeBotConversation(message, message, "Talk");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The speech manager's start and stop follow the fragment's own start and stop.
        mSpeechAndTextManager.onStart(getContext());
    }

    @Override
    public void onStop() {
        mSpeechAndTextManager.onStop();
        super.onStop();
    }

    private void cancelMicListening() {
        // OFF means no audio permission, so nothing can be listening; otherwise listening and
        // speech output are stopped and the icon shows standby.
        if (MIC_OFF.equals(mMicButton.getTag())) {
            return;
        }

        updateMicStatus(MIC_STANDBY);
        mSpeechAndTextManager.stopSpeechAndText();
    }

    private <T extends View> T getViewById(int resId) {
        // Valid only while the fragment's view exists; getView() is null before onCreateView and
        // after the view is destroyed.
        return getView().findViewById(resId);
    }

    private void handleBotConversationResponse(Response<BotConversationCallback> response, String analyticsAction) {
        // Input disabled by makeBotConversation is re-enabled as soon as a response arrives,
        // before the callback runs, so it returns on failure too.
        mSendEditText.setEnabled(true);
        mSendButton.setEnabled(true);
        mMicButton.setEnabled(true);

        response.setCallback(new BotConversationCallback() {
            @Override
            public void onSuccess(ConversationResponse conversationResponse) {
                // The placeholder was last, so after removal its old index equals the new size: a
                // list of 5 with the placeholder at index 4 shrinks to 4 and notifies removal at
                // 4.
                mConversationList.remove(mLoadingConversation);
                mConversationViewAdapter.notifyItemRemoved(mConversationList.size());

                mConversationList.add(conversationResponse);
                mConversationViewAdapter.notifyItemInserted(mConversationList.size() - 1);
                mRecyclerView.scrollToPosition(mConversationList.size() - 1);

                // The cart badge is refreshed from each successful reply's data.
                setCartProductCount(conversationResponse.getData());

                // Display text passes through AnalyticsUtil.filterOutUserData before tracking;
                // analyticsAction records how the query was given (Tap, Talk, Type or None).
                Analytics.trackEvent(
                        new Analytics.Builder("DomBot",
                                AnalyticsUtil.filterOutUserData(conversationResponse.getDisplay()),
                                "None",
                                analyticsAction,
                                "Chat").build()
                );

                // mEndOfConversation is only updated for spoken replies; onEndOfTextToSpeech uses
                // it once speech output finishes.
                if (mEnableVoiceResponse) {
                    mEndOfConversation = conversationResponse.isEndOfConversation();
                    mSpeechAndTextManager.performTextToSpeech(conversationResponse.getVoice());
                }
            }

            @Override
            public void onInvalidOAuth() { }

            @Override
            public void onRequestFailure() {
                // Both failure paths share the same handling.
                onBotConversationFailure();
            }

            @Override
            public void onFailure() {
                onBotConversationFailure();
            }
        }).execute();
    }

    private void hideKeyBoard() {
        // Closes the soft keyboard using the message field's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSendEditText.getWindowToken(), 0);
    }

    private void invokeMicForListening() {
        // Without permission the mic stays off and listening is never started.
        if (MIC_OFF.equals(mMicButton.getTag())) {
            return;
        }

        updateMicStatus(MIC_LISTENING);
        mSpeechAndTextManager.startSpeechListening();
    }

    private void handleLoadingDataStatus(LoadingDataStatus status) {
        // IN_PROGRESS shows the host's loading overlay; any other status hides it, refreshes the
        // sign-in label and tells the bot the user signed out. The host must be a BaseActivity for
        // these casts.
        if(status == LoadingDataStatus.IN_PROGRESS) {
            ((BaseActivity) getActivity()).showLoading();
        }else{
            ((BaseActivity) getActivity()).hideLoading();
            updateUpSignButton();
            makeBotConversation(AFTER_SIGNED_OUT_QUERY, "", "Tap");
        }
    }
    private void handleConversationResponsePair(Pair<Response<BotConversationCallback>, String> responsePair) {
        // The pair's first value is the pending response and the second is the analytics action
        // label.
        Response<BotConversationCallback> response = responsePair.getFirst();
        String analyticsAction = responsePair.getSecond();

        handleBotConversationResponse(response, analyticsAction);
    }

    private void resumeMicAfterSpeech() {
        // The mic is hidden while the field holds typed text, so listening only resumes when the
        // user is not typing.
        if (mMicButton.getVisibility() == View.VISIBLE) {
            invokeMicForListening();
        }
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Send, Done and Search keys submit non-blank text; otherwise false is returned so the
        // keyboard handles the action itself.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = view.getText().toString();
            if (StringUtil.isNotBlank(query)) {
                mEnableVoiceResponse = false;
                makeBotConversation(query, query, "Type");
                return true;
            }
        }

        return false;
    }

    private void onEditFocusChange(View view, boolean hasFocus) {
        // Focusing the field while listening cancels listening; in standby it only stops speech
        // output so the user can type.
        if (!hasFocus) {
            return;
        }

        if (MIC_LISTENING.equals(mMicButton.getTag())) {
            cancelMicListening();
        } else if (MIC_STANDBY.equals(mMicButton.getTag())) {
            mSpeechAndTextManager.stopSpeaking();
        }
    }

    private void onMicButtonClick(View view) {
        // The tag decides: standby clears the field and starts listening, off asks for permission,
        // and listening cancels and mutes voice replies.
        switch ((String) view.getTag()) {
            case MIC_STANDBY:
                hideKeyBoard();
                // Clearing the field fires the text watcher, which shows the mic and hides send.
                mSendEditText.setText("");
                invokeMicForListening();
                break;
            case MIC_OFF:
                requestForPermission();
                break;
            case MIC_LISTENING:
                mEnableVoiceResponse = false;
                cancelMicListening();
                break;
        }
    }

    private void scrollToLastMessage() {
        mRecyclerView.scrollToPosition(mConversationList.size() - 1);
    }

    private void onLayoutChange(View v, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // When the keyboard shows up, it should scroll the last conversation to the a position to be shown.
        if (bottom < oldBottom) {
            mRecyclerView.post(this::scrollToLastMessage);
        }
    }

    private void onSendButtonClick(View view) {
        // The send button is only visible while the field holds typed text, as arranged by
        // InputTextWatcher.
        mEnableVoiceResponse = false;
        String query = mSendEditText.getText().toString();
        makeBotConversation(query, query, "Type");
    }

    private void makeBotConversation(String query, String messageDisplay, String analyticsAction) {
        hideKeyBoard();
        // A blank display adds no user bubble, which is how the fixed system queries stay hidden.
        if(StringUtil.isNotBlank(messageDisplay)) {
            mConversationList.add(new Conversation(null, messageDisplay));
            mConversationViewAdapter.notifyItemInserted(mConversationList.size() - 1);
        }

        // A fresh placeholder is made each call, and the field always points at the newest one.
        mLoadingConversation = new ConversationResponse();
        mConversationList.add(mLoadingConversation);
        mConversationViewAdapter.notifyItemInserted(mConversationList.size() - 1);
        mRecyclerView.scrollToPosition(mConversationList.size() - 1);
        // Clearing the field fires the text watcher, which swaps the send button back to the mic.
        mSendEditText.setText("");

        // Input stays disabled until the response reaches handleBotConversationResponse, so only
        // one query is pending at a time.
        mSendEditText.setEnabled(false);
        mSendButton.setEnabled(false);
        mMicButton.setEnabled(false);

        // The reply comes back through getBotConversationResponseData, observed in onCreate.
        mViewModel.makeBotConversation(mUuid, mSession, query, analyticsAction);
    }

    private void onBotConversationFailure(){
        // The placeholder is kept and turned into an error bubble; index size - 1 relies on it
        // still being last.
        mLoadingConversation.setDisplay(getString(R.string.chat_error_message));
        mConversationViewAdapter.notifyItemChanged(mConversationList.size() - 1);
        mRecyclerView.scrollToPosition(mConversationList.size() - 1);
    }

    private void requestForPermission() {
        // The activity shows the rationale and denial strings; a grant moves the mic from off to
        // standby and starts listening at once.
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.requestPermission(Manifest.permission.RECORD_AUDIO,
                R.string.permission_record_audio_headsup, R.string.no_permission_record_audio, new BaseActivity.PermissionListener() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        updateMicStatus(MIC_STANDBY);
                        invokeMicForListening();
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        LogUtil.d(TAG, "Record Audio Permission denied.");
                    }
                });
    }

    private void setCartProductCount(com.bralenor.bot.models.Data data) {
        // Null data or a count of zero or less hides the badge; a count of 3 shows "3".
        if (data == null || data.getCartItemCount() <= 0) {
            mCountBatch.setVisibility(View.GONE);
        } else {
            mCountBatch.setVisibility(View.VISIBLE);
            mCountBatch.setText(String.valueOf(data.getCartItemCount()));
        }
    }

    private void setUpEditText() {
        mSendEditText = getViewById(R.id.bot_chat_message_et);
        // The text watcher swaps mic and send buttons, the editor action submits, and the focus
        // handler quiets mic and speech.
        mSendEditText.addTextChangedListener(new InputTextWatcher());
        mSendEditText.setOnEditorActionListener(this::onEditorAction);
        mSendEditText.setOnFocusChangeListener(this::onEditFocusChange);
    }

    private void setUpMicButton() {
        mMicButton = getViewById(R.id.bot_chat_mic_ib);

        // The starting state comes from the permission check; tapping the mic while off asks for
        // permission.
        if (PermissionUtil.isRecordAudioPermissionGranted(getActivity())) {
            updateMicStatus(MIC_STANDBY);
        } else {
            updateMicStatus(MIC_OFF);
        }

        mMicButton.setOnClickListener(this::onMicButtonClick);
    }

    private void setUpRecyclerView() {
        mRecyclerView = getViewById(R.id.bot_chat_main_rv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets this same list instance, so in-place changes line up with the notify
        // calls; this fragment receives item taps and link taps.
        mConversationViewAdapter = new ChatListAdapter(getContext(),
                mConversationList, this);
        mRecyclerView.setAdapter(mConversationViewAdapter);

        // Used to keep the last message visible when the keyboard opens.
        mRecyclerView.addOnLayoutChangeListener(this::onLayoutChange);
    }

    private void setUpSendButton() {
        mSendButton = getViewById(R.id.bot_chat_send_ib);
        mSendButton.setOnClickListener(this::onSendButtonClick);
    }

    private void setupBottomBarViews() {
        BottomBarIconView checkButton = getViewById(R.id.bot_chat_view_checkout);
        // Checkout is sent as a visible user message as well as the query.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bralenor.analytics.AnalyticsShortcuts.trackEvent("DomBot", CHECKOUT_MESSAGE, "Tap");
                cancelMicListening();
                makeBotConversation(CHECKOUT_MESSAGE, CHECKOUT_MESSAGE, "Tap");
            }
        });

        BottomBarIconView leaveChatButton = getViewById(R.id.bot_chat_view_leave_chat);
        leaveChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bralenor.analytics.AnalyticsShortcuts.trackEvent("DomBot", "Leave Chat", "Tap");
                cancelMicListening();

                if (mListener != null) {
                    mListener.onBotFragmentExit();
                }
            }
        });

        mCountBatch = getViewById(R.id.bot_chat_tv_cart_count);
        mSignInButton = getViewById(R.id.bot_chat_view_sign_in);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in customer can only sign out through the chat's unlink action.
                if (CustomerAgent.getCustomer(mSession) instanceof AuthorizedCustomer) {
                    // Do nothing when customer has already signed-in.
                    return;
                }
                cancelMicListening();
                com.bralenor.analytics.AnalyticsShortcuts.trackEvent("DomBot", "Sign In", "Tap");
                showSignInDialog();
            }
        });

        // The label reflects the current customer as soon as the bar is set up.
        updateUpSignButton();
    }

    private void showSignInDialog() {
        BotSignInDialogFragment signInDialogFragment = new BotSignInDialogFragment();
        // This fragment is set as the dialog's target with request code 1, and the dialog is shown
        // in the parent fragment manager under this fragment's TAG.
        signInDialogFragment.setTargetFragment(this, 1);
        signInDialogFragment.show(getParentFragmentManager(), BotFragment.TAG);
    }

    private void updateMicStatus(@NonNull String status) {
        // Icon and tag are always set together so the tag matches what the user sees; any other
        // string leaves the button unchanged.
        switch (status) {
            case MIC_STANDBY:
                mMicButton.setImageResource(R.drawable.ic_mic_standby);
                mMicButton.setTag(status);
                break;
            case MIC_OFF:
                mMicButton.setImageResource(R.drawable.ic_mic_off);
                mMicButton.setTag(status);
                break;
            case MIC_LISTENING:
                mMicButton.setImageResource(R.drawable.ic_mic_listening);
                mMicButton.setTag(status);
                break;
        }
    }

    private void updateUpSignButton() {
        Customer customer = CustomerAgent.getCustomer(mSession);

        // Names are uppercased before cutting: a 20-character name shows its first 16 characters,
        // while a 15-character name shows in full.
        if (customer instanceof AuthorizedCustomer) {
            String firstName = customer.getFirstName();
            if (firstName.length() < MAX_NAME_LENGTH) {
                mSignInButton.setText(getString(R.string.bottom_bar_hi, firstName.toUpperCase()));
            } else {
                mSignInButton.setText(
                        getString(R.string.bottom_bar_hi, firstName.toUpperCase().substring(0, MAX_NAME_LENGTH))
                );
            }
        } else {
            mSignInButton.setText(getString(R.string.bottom_bar_sign_in));
        }
    }

    /**
     * Swaps between the mic and send buttons as the message field's text changes.
     */
    private class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field restores the mic; send becomes INVISIBLE, so it keeps its layout
            // space.
            if (s.length() < 1) {
                // Need to reset the layout when all the texts are clear up.
                mMicButton.setVisibility(View.VISIBLE);
                mSendButton.setVisibility(View.INVISIBLE);
            } else {
                // Partial speech text leaves the mic showing so listening can continue.
                if (SPEECH_TEXT_PARTIAL.equals(mSendEditText.getTag())) {
                    return;
                }

                // The typing layout is already in place, so listening is not cancelled again on
                // each keystroke.
                if (mMicButton.getVisibility() == View.INVISIBLE) {
                    return;
                }

                // The first typed character cancels listening and shows the send button in place
                // of the mic.
                cancelMicListening();
                mMicButton.setVisibility(View.INVISIBLE);
                mSendButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
