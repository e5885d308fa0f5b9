/*
 * Describes attribute sets for custom views as pairs. Each int array lists the attribute
 * identifiers of one group, and each int field named Group_attribute holds that attribute's
 * position in its group's array. To read an attribute, code takes the group's array and uses the
 * matching index field to pick the entry, so the two belong together. The private constructor
 * keeps the class from being instantiated.
 */
package com.vallerel;

public final class R$styleable {
    /**
     * Within each group the index fields count up from 0 with no gaps, and each index is below its
     * array's length. AspectGrid has four entries, matched by indices 0 to 3.
     */
    public static int AspectGrid_childAspectRatio = 0;
    public static int AspectGrid_horizontalSpacing = 1;
    public static int AspectGrid_numColumns = 2;
    public static int AspectGrid_verticalSpacing = 3;
    /**
     * Indices restart at 0 in every group, so the same number appears in many groups. An index
     * used on another group's array picks the wrong attribute or fails outright:
     * AspectGrid_numColumns (2) on the one-entry BlocksLayout array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int BlocksLayout_columns = 0;
    public static int BottomBarIconView_bottomBarIconIcon = 0;
    public static int BottomBarIconView_bottomBarIconSize = 1;
    public static int BottomBarIconView_bottomBarIconText = 2;
    public static int BottomBarIconView_bottomBarIconTextSize = 3;
    /**
     * The android_-prefixed entry is index 0, which pairs it with 16843015, the smallest value and
     * the first entry of the CompoundButton array.
     */
    public static int CompoundButton_android_button = 0;
    public static int CompoundButton_buttonCompat = 1;
    public static int CompoundButton_buttonTint = 2;
    public static int CompoundButton_buttonTintMode = 3;
    /**
     * DominosInput has nine attributes with indices 0 to 8. DominosInput_title = 8 selects the
     * last entry, 2130969913.
     */
    public static int DominosInput_digits = 0;
    public static int DominosInput_errorHint = 1;
    public static int DominosInput_hasTooltip = 2;
    public static int DominosInput_hint = 3;
    public static int DominosInput_inputType = 4;
    public static int DominosInput_isCreditCardMode = 5;
    public static int DominosInput_isFieldMandatory = 6;
    public static int DominosInput_maxLength = 7;
    public static int DominosInput_title = 8;
    public static int HomeRedButton_HomeRedButtonIcon = 0;
    public static int HomeRedButton_HomeRedButtonText = 1;
    public static int HomeRedButton_HomeRedButtonTextSize = 2;
    public static int IconTextView_iconTextIcon = 0;
    public static int IconTextView_iconTextMargin = 1;
    public static int IconTextView_iconTextText = 2;
    public static int IconTextView_iconTextTextAlignLeft = 3;
    public static int IconTextView_iconTextTextColor = 4;
    public static int IconTextView_iconTextTextSize = 5;
    public static int IconTitleDescriptionView_iconTitleDescriptionDescription = 0;
    public static int IconTitleDescriptionView_iconTitleDescriptionIcon = 1;
    public static int LabelArrowView_labelArrowFieldLabel = 0;
    public static int LabelArrowView_labelArrowFieldTextColor = 1;
    public static int LabelCheckBoxView_labelCheckBox_Text = 0;
    public static int LabelCheckBoxView_labelCheckBox_checked = 1;
    public static int LabelSpinnerFieldView_isEnabled = 0;
    public static int LabelSpinnerFieldView_isRequired = 1;
    public static int LabelSpinnerFieldView_labelSpinnerLabel = 2;
    public static int LabelSpinnerFieldView_labelSpinnerValue = 3;
    /**
     * As in CompoundButton, the android_-prefixed entry is index 0 and pairs with this array's
     * smallest value, 16843364.
     */
    public static int LabelTextFieldView_android_imeOptions = 0;
    public static int LabelTextFieldView_isFieldEnabled = 1;
    public static int LabelTextFieldView_isFieldRequired = 2;
    public static int LabelTextFieldView_labelTextFieldEnabled = 3;
    public static int LabelTextFieldView_labelTextFieldHint = 4;
    public static int LabelTextFieldView_labelTextFieldInputType = 5;
    public static int LabelTextFieldView_labelTextFieldLabel = 6;
    public static int LabelTextFieldView_labelTextFieldMaxLength = 7;
    public static int LabelTextFieldView_labelTextFieldValue = 8;
    public static int LoadingIndicatorView_indicatorColor = 0;
    public static int LoadingIndicatorView_maxHeight = 1;
    public static int LoadingIndicatorView_maxWidth = 2;
    public static int LoadingIndicatorView_minHeight = 3;
    public static int LoadingIndicatorView_minWidth = 4;
    public static int NewTagView_orientation = 0;
    public static int OneDot_fontType = 0;
    public static int ServiceMethodView_dateTimeVisible = 0;
    public static int ServiceMethodView_rightIconVisible = 1;
    public static int TextView_autoSizeText = 0;
    public static int ToolbarView_showAddToOrder = 0;
    public static int ToolbarView_showHome = 1;
    public static int ToolbarView_showLogo = 2;
    public static int ToolbarView_showSave = 3;
    /**
     * mainRedButton_mainRedButtonText = 2 selects mainRedButton[2], which is 2130969426.
     */
    public static int mainRedButton_mainRedButtonFontType = 0;
    public static int mainRedButton_mainRedButtonIcon = 1;
    public static int mainRedButton_mainRedButtonText = 2;
    /**
     * Every array lists its values in ascending order, and a value's position is what the index
     * fields above refer to. For example, AspectGrid_numColumns = 2 reads AspectGrid[2], which is
     * 2130969566.
     */
    public static int[] AspectGrid = {2130968788, 2130969186, 2130969566, 2130969984};
    public static int[] BlocksLayout = {2130968904};
    public static int[] BottomBarIconView = {2130968706, 2130968707, 2130968708, 2130968709};
    public static int[] CompoundButton = {16843015, 2130968732, 2130968742, 2130968743};
    public static int[] DominosInput = {2130969004, 2130969066, 2130969165, 2130969177, 2130969225, 2130969227, 2130969230, 2130969486, 2130969913};
    public static int[] HomeRedButton = {2130968576, 2130968577, 2130968578};
    public static int[] IconTextView = {2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200};
    public static int[] IconTitleDescriptionView = {2130969203, 2130969204};
    public static int[] LabelArrowView = {2130969273, 2130969274};
    public static int[] LabelCheckBoxView = {2130969276, 2130969277};
    public static int[] LabelSpinnerFieldView = {2130969228, 2130969237, 2130969278, 2130969279};
    /**
     * LabelTextFieldView_labelTextFieldValue = 8 selects the last of these nine entries,
     * 2130969286.
     */
    public static int[] LabelTextFieldView = {16843364, 2130969229, 2130969231, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286};
    public static int[] LoadingIndicatorView = {2130969217, 2130969484, 2130969491, 2130969498, 2130969502};
    public static int[] NewTagView = {2130969579};
    public static int[] OneDot = {2130969151};
    public static int[] ServiceMethodView = {2130968981, 2130969656};
    public static int[] TextView = {2130968652};
    public static int[] ToolbarView = {2130969694, 2130969699, 2130969700, 2130969704};
    public static int[] mainRedButton = {2130969424, 2130969425, 2130969426};

    /**
     * The arrays are shared objects reachable from anywhere, so a write to an element changes what
     * every later reader sees. The index fields are not final, so they cannot be case labels in a
     * switch.
     */
    private R$styleable() {
    }
}
