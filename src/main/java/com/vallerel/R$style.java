/*
 * Maps each style name to a static integer identifier so code can refer to a style through a field
 * rather than a bare number. The class has only independent public static int fields and a private
 * constructor, so it serves purely as a holder of values. No field depends on another, and no call
 * order applies.
 */
package com.vallerel;

public final class R$style {
    /**
     * Fields appear in name order, not value order, and the values are not contiguous. For
     * example, Alert_Dialog_Theme is 2132017156 while the next field, AppTheme, is 2132017169, so
     * no identifier can be derived from a neighbour.
     */
    public static int AAAText = 2132017152;
    public static int AddCreditCardEditBlock = 2132017153;
    public static int AddCreditCardHintBlock = 2132017154;
    public static int AddGiftCardHintBlock = 2132017155;
    public static int Alert_Dialog_Theme = 2132017156;
    /**
     * By value, AppTheme (2132017169) sits between App_ButtonStyle (2132017168) and
     * AppTheme_AppBarOverlay (2132017170), even though App_ButtonStyle is declared after both.
     */
    public static int AppTheme = 2132017169;
    public static int AppThemeDialog = 2132017172;
    public static int AppTheme_AppBarOverlay = 2132017170;
    public static int AppTheme_PopupOverlay = 2132017171;
    public static int AppToolBar = 2132017173;
    public static int AppToolBarTitleText = 2132017174;
    public static int App_ButtonStyle = 2132017168;
    public static int App_EditTextStyle = 2132017175;
    /**
     * Values jump here from 2132017175 to 2132017452, one of several gaps, so the number of fields
     * says nothing about the span of the values.
     */
    public static int BigCardBackgroundStyle = 2132017452;
    public static int BlueButton = 2132017453;
    public static int BlueButtonSharpEdge = 2132017454;
    public static int BottomSheetDialogTheme = 2132017455;
    public static int BottomSheetStyle = 2132017456;
    public static int ButtonStyle = 2132017457;
    public static int CardBackgroundStyle = 2132017458;
    public static int CartSectionLabelTextStyle = 2132017462;
    public static int CharacterCountTextViewStyle = 2132017463;
    public static int CheckoutEditText = 2132017464;
    public static int CheckoutSubHeaderText = 2132017465;
    public static int CheckoutTableText = 2132017466;
    public static int CreditCardExpirationControl = 2132017467;
    public static int DCD2MgDetailsBulletin = 2132017468;
    public static int DCD2MgDetailsText = 2132017469;
    public static int DarkGreyLineDivider = 2132017470;
    public static int DefaultWhiteBlueButtonStyle = 2132017471;
    public static int DialogButtonStyle = 2132017472;
    public static int DividerVerticalGrayStyle = 2132017474;
    public static int DominosTabs = 2132017476;
    /**
     * Dominos_Buttons_TipsButton is 2132017475, one less than DominosTabs just above it, another
     * place where declared order and numeric order differ.
     */
    public static int Dominos_Buttons_TipsButton = 2132017475;
    public static int EditTextUnderLine = 2132017477;
    public static int FeedbackText = 2132017478;
    public static int FormEditText = 2132017481;
    public static int FullScreen = 2132017482;
    public static int GiftCardEditText = 2132017483;
    public static int GreyLineDivider = 2132017484;
    public static int HomeBackgroundImageStyle = 2132017485;
    public static int IconBackgroundTransparentBlueStyle = 2132017486;
    public static int IconTextViewOrderSettingsStyle = 2132017487;
    public static int ImageButtonQuestionMark = 2132017488;
    public static int ItemTransparentBlueStyle = 2132017489;
    public static int ItemWhiteBlueStyle = 2132017490;
    public static int LabelFieldLabelStyle = 2132017491;
    public static int LabelFieldLabelStyleLeft = 2132017492;
    public static int LandingFastPathButtonStyle = 2132017493;
    public static int LandingScreenButtonText = 2132017494;
    public static int LandingScreenHeaderText = 2132017495;
    public static int LightBlueDividerHorizontalStyle = 2132017496;
    public static int ListItem = 2132017497;
    public static int ListItemDescription = 2132017498;
    public static int ListItemDescriptionDarkGray = 2132017499;
    public static int ListItemLabel = 2132017500;
    public static int ListViewFrame = 2132017501;
    public static int ListViewNormal = 2132017502;
    public static int LoadingIndicatorStyle = 2132017503;
    /**
     * Another gap, from 2132017503 to 2132017570.
     */
    public static int MyZeroSizeTextAppearance = 2132017570;
    public static int NavigationTheme = 2132017571;
    public static int NewHomeScreenButton = 2132017572;
    public static int NewHomeScreenButtonNoBackground = 2132017573;
    public static int NoItems = 2132017574;
    public static int NotificationTextStyle = 2132017575;
    public static int NotificationTextStyleTitle = 2132017576;
    public static int OrderTimingSpinnerStyle = 2132017577;
    public static int PhoneTrackerFormEditText = 2132017578;
    /**
     * Values jump again, from 2132017578 to 2132017629.
     */
    public static int ProductBuilderBlueTextSmall = 2132017629;
    public static int ProductBuilderGreyTextSmall = 2132017630;
    public static int ProductBuilderItemParent = 2132017631;
    public static int ProductBuilderOptionWeight = 2132017632;
    public static int ProductBuilderRadioButtonCheese = 2132017633;
    public static int ProfileMenu = 2132017634;
    public static int ProfiledCheckoutEditText = 2132017635;
    public static int RapidPickUp = 2132017636;
    public static int RedButton = 2132017637;
    public static int RedButtonMaterialDesign = 2132017638;
    public static int RedButtonSharpEdge = 2132017639;
    public static int RedButtonStyle = 2132017640;
    public static int SaveCreditCard = 2132017658;
    public static int SaveCreditCardDropDown = 2132017659;
    public static int SectionLabel = 2132017660;
    public static int SignInButtonStyle = 2132017723;
    public static int SplashTheme = 2132017724;
    public static int StJudeUpsellRadioButtonStyle = 2132017725;
    public static int StJudeUpsellTextStyle = 2132017726;
    public static int StoreInfoAddressTextViewStyle = 2132017727;
    public static int StoreListTextViewStyle = 2132017728;
    public static int TableDivider = 2132017729;
    public static int TableStyle = 2132017730;
    public static int TabsTextStyle = 2132017731;
    /**
     * At 2132017879, this value lies far from its neighbours 2132017731 above and 2132018078
     * below.
     */
    public static int Theme_AppCompat_Transparent_NoActionBar = 2132017879;
    public static int TipsButtonRegularTextAppearance = 2132018078;
    public static int TipsButtonTextAppearance = 2132018079;
    public static int TipsLabel = 2132018080;
    public static int TipsTotal = 2132018081;
    public static int TitleBarProgressIndicator = 2132018082;
    public static int ToolBarTheme = 2132018083;
    public static int ToolBarTitleText = 2132018084;
    public static int ToolbarButton = 2132018085;
    public static int ToolbarStyle = 2132018086;
    public static int TopShadow = 2132018087;
    public static int TrackerOptInBlue = 2132018088;
    public static int TrackerOptInGrey = 2132018089;
    public static int TrackerStatusTextStyle = 2132018090;
    public static int UserAccountEditText = 2132018091;
    public static int UserAccountEditTextBlock = 2132018092;
    public static int UserAccountHintBlock = 2132018093;
    public static int UserAccountHintBlockCondensed = 2132018094;
    public static int UserAccountHintBlockCondensedAb = 2132018095;
    public static int UserAccountHintBlockCondensedAlt = 2132018096;
    public static int UserAccountLineDivider = 2132018097;
    public static int UserAccountText = 2132018098;
    public static int UserAccountUneditableText = 2132018099;
    public static int WhiteBlueButton = 2132018100;
    public static int WhiteButton = 2132018101;
    public static int WhiteButtonMaterialDesign = 2132018102;
    public static int WhiteRedButton = 2132018103;
    /**
     * Names that begin with a lowercase letter are declared after all the uppercase ones and hold
     * the highest values in the class, from 2132018488 up to 2132018500.
     */
    public static int borderTopBottom = 2132018488;
    public static int lineDivider = 2132018497;
    public static int roundImageView = 2132018498;
    public static int roundImageViewCart = 2132018499;
    public static int roundOnlyUpImageView = 2132018500;

    /**
     * The empty private constructor blocks instantiation, so fields are reached statically, as in
     * R$style.AppTheme. Because the fields are not final, they are not compile-time constants and
     * cannot be case labels in a switch; compare them with if statements instead.
     */
    private R$style() {
    }
}
