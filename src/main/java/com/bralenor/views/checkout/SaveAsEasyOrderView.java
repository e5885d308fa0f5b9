/*
 * Lets the user opt in to saving the checkout as a named easy order. The checkbox shows or hides
 * the nickname input container and the divider, and reports each change to the listener.
 * getNickName returns the trimmed input, the default nickname when it is blank, and at most 20
 * characters.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

public class SaveAsEasyOrderView extends BaseLinearLayout {

    /**
     * Used as the substring end; getNickName's length check uses a literal 20 that must match it.
     */
    private static final int EASY_ORDER_NAME_LENGTH_MAX = 20;
    private static final int EASY_ORDER_NAME_START_INDEX = 0;

    private CheckBox mSaveAsCheckbox;
    private EditText mNickNameEditView;
    private LinearLayout mNickNameLayout;
    private OnSaveAsEasyOrderListener mListener;
    private View mDividerView;

    public interface OnSaveAsEasyOrderListener {
        void onCheckBoxClicked(boolean checked);

        void onHelpButtonClicked();
    }

    public SaveAsEasyOrderView(Context context) {
        super(context);
    }

    public SaveAsEasyOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_checkout_save_as_easy_order;
    }

    @SuppressWarnings("All")
    @Override
    protected void onAfterViews() {
        mDividerView = getViewById(R.id.save_as_easy_order_view_divider);
        mNickNameLayout = getViewById(R.id.save_as_easy_order_ll_nick_name_container);
        mNickNameEditView = getViewById(R.id.save_as_easy_order_et_nick_name_input);

        mSaveAsCheckbox = getViewById(R.id.save_as_easy_order_cb);
        mSaveAsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any setChecked call that changes state, including setAsChecked, runs this
                // callback and so updates the visibility and notifies the listener.
                mNickNameLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mDividerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if(mListener != null){
                    mListener.onCheckBoxClicked(isChecked);
                }
            }
        });

        View help = getViewById(R.id.save_as_easy_order_ib_help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onHelpButtonClicked();
                }
            }
        });
    }

    public void setListener(OnSaveAsEasyOrderListener listener){
        mListener = listener;
    }

    public String getNickName(){
        String nickname = StringUtil.trim(mNickNameEditView.getText().toString());
        if(StringUtil.isEmpty(nickname)){
            nickname = getResources().getString(R.string.default_easy_order_nickname);
        }
        // Example: a 25-character name becomes its first 20 characters; "  " trims to empty and
        // becomes the default, which is cut the same way if it is longer than 20.
        return nickname.length()>20 ? nickname.substring(EASY_ORDER_NAME_START_INDEX, EASY_ORDER_NAME_LENGTH_MAX) : nickname;

    }

    public boolean isChecked() {
        return mSaveAsCheckbox.isChecked();
    }

    public void clearCheckBox(){
        mSaveAsCheckbox.setChecked(false);
        // Hidden explicitly because an already-unchecked box fires no change callback to hide
        // them.
        mNickNameLayout.setVisibility(GONE);
        mDividerView.setVisibility(GONE);
    }

    public void setAsChecked() {
        mSaveAsCheckbox.setChecked(true);
    }

    public void setAsUnCheck() {
        mSaveAsCheckbox.setChecked(false);
    }
}
