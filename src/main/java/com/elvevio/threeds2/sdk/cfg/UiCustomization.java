/*
 * Gathers the style objects for the SDK's native UI: one each for labels, buttons, toolbar, text
 * boxes, bottom-sheet buttons and bottom-sheet labels, and font family, plus a theme name and the
 * last button type given. Setters only store references and getters return them unchanged, with no
 * copying or checks. Button styling has a single slot, so every button type shares whichever
 * ButtonCustomization was set last.
 */
package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;

/**
 * This customization affect the theme of the 3DS SDK UI.
 */
public class UiCustomization implements Serializable {

    private static final long serialVersionUID = 1L;

    private LabelCustomization lblCustomization;

    /**
     * One slot for all button types; nothing keys it by ButtonType or by string.
     */
    private ButtonCustomization btnCustomization;

    private BottomSheetButtonCustomization bsBtnCustomization;
    private BottomSheetLabelCustomization bottomSheetLabelCustomization;

    /**
     * The String overload of setButtonCustomization writes btnStringType and the enum overload
     * writes btnType; neither clears the other.
     */
    private String btnStringType;
    private ButtonType btnType;

    private ToolbarCustomization tbarCustomization;

    private TextBoxCustomization tBoxCustomization;

    /**
     * Kept as a free string; setThemeType does not map it to UICustomizationType, so any value is
     * accepted.
     */
    private String themeType;

    private FontFamilyCustomization fontFamilyCustomization;

    /**
     * This enum class contains list values which contains type of button,
     * which is used to set for setButtonCustomization(ButtonCustomization buttonCustomization, ButtonType buttonType) method
     */
    public enum ButtonType {
        VERIFY,
        CONTINUE,
        NEXT,
        CANCEL,
        RESEND
    }

    /**
     * This enum class contains list values of theme type.
     */
    public enum UICustomizationType {
        /**
         * Names the theme choices, but themeType is a String, so this class performs no conversion
         * to or from these constants.
         */
        DEFAULT,
        DARK,
        MONOCHROME
    }

    /**
     * This enum class contains list values of text button transform type.
     */
    public enum ButtonTextTransformType {
        /**
         * Default transform state, uppercase and lowercase reflects initiatively as per the alphabet
         */
        DEFAULT,
        /**
         * Lowercase, all alphabets work in lowercase
         */
        LOWER_CASE,
        /**
         * Uppercase, all alphabets work in uppercase
         */
        UPPER_CASE
    }

    /**
     * This enum class contains list values of Font type.
     */
    public enum FontType {
        ROBOTO_REGULAR,
        ROBOTO_MEDIUM
    }

    /**
     * Sets Button UI customization within Native UI theme.
     *
     * @param btnCustomization ButtonCustomization
     * @param buttonType       ButtonType
     */
    public void setButtonCustomization(ButtonCustomization btnCustomization, ButtonType buttonType) throws InvalidInputException {
        // Replaces any earlier button customization whatever its type: setting one for VERIFY and
        // then another for CANCEL leaves only the CANCEL object, which getButtonCustomization also
        // returns for VERIFY.
        this.btnCustomization = btnCustomization;
        this.btnType = buttonType;
    }

    /**
     * This method is used to initialise any button ui type with Button Customization detailed parameters.
     *
     * @param btnCustomization ButtonCustomization
     * @param buttonType       String
     */
    public void setButtonCustomization(ButtonCustomization btnCustomization, String buttonType) throws InvalidInputException {
        // Writes the same slot as the enum overload, so the two overloads overwrite each other's
        // customization while keeping separate type fields.
        this.btnCustomization = btnCustomization;
        this.btnStringType = buttonType;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    /**
     * Sets customization for the toolBar within Native UI theme.
     *
     * @param tbarCustomization ToolbarCustomization
     * @throws InvalidInputException in all cases
     *                               <ul>
     *                               <li>this method will not throw any exceptions</li>
     *                               </ul>
     */
    public void setToolbarCustomization(ToolbarCustomization tbarCustomization) throws InvalidInputException {
        // Overwrites any earlier toolbar setting; passing null makes getToolbarCustomization
        // return null.
        this.tbarCustomization = tbarCustomization;
    }

    /**
     * Sets customization for the labels within the UI.
     *
     * @param lblCustomization LabelCustomization
     * @throws InvalidInputException in all cases
     *                               <ul>
     *                               <li>this method will not throw any exceptions</li>
     *                               </ul>
     */
    public void setLabelCustomization(LabelCustomization lblCustomization) throws InvalidInputException {
        this.lblCustomization = lblCustomization;
    }

    /**
     * Sets customization for the Text boxes within the UI.
     *
     * @param tBoxCustomization TextBoxCustomization
     * @throws InvalidInputException in all cases
     *                               <ul>
     *                               <li>this method will not throw any exceptions</li>
     *                               </ul>
     */
    public void setTextBoxCustomization(TextBoxCustomization tBoxCustomization) throws InvalidInputException {
        this.tBoxCustomization = tBoxCustomization;
    }

    /**
     * Returns the button customization reference that has been set, regardless of the button type
     *
     * @param buttonType ButtonType
     * @return button customization reference
     * @throws InvalidInputException in all cases
     *                               <ul>
     *                               <li>this method do not throw any exceptions</li>
     *                               </ul>
     */
    public ButtonCustomization getButtonCustomization(ButtonType buttonType) throws InvalidInputException {

        // The argument is not consulted; the result is the object from the most recent call to
        // either setButtonCustomization overload, or null if neither was called.
        return this.btnCustomization;
    }

    /**
     * Behaves like the enum overload: any string, even one never passed to a setter, yields the
     * shared customization.
     */
    public ButtonCustomization getButtonCustomization(String buttonType) throws InvalidInputException {
        return this.btnCustomization;
    }


    /**
     * This method returns the customized data for toolbar
     *
     * @return reference containing toolbar's customized data
     */
    public ToolbarCustomization getToolbarCustomization() {
        return this.tbarCustomization;
    }

    /**
     * This method returns the customized data for labels
     *
     * @return reference containing labels' customized data
     */
    public LabelCustomization getLabelCustomization() {
        return this.lblCustomization;
    }

    /**
     * This method returns the customized data for textboxes
     *
     * @return reference containing textboxes' customized data
     */
    public TextBoxCustomization getTextBoxCustomization() {
        return this.tBoxCustomization;
    }

    /**
     * Sets customization for the bottom sheet buttons
     *
     * @param bsBtnCustomization BottomSheetButtonCustomization
     */
    public void setBottomSheetButtonCustomization(BottomSheetButtonCustomization bsBtnCustomization) throws InvalidInputException {
        // Kept apart from btnCustomization, so styling bottom-sheet buttons leaves the main button
        // styling untouched and vice versa.
        this.bsBtnCustomization = bsBtnCustomization;
    }

    public BottomSheetButtonCustomization getBottomSheetButtonCustomization() {
        return this.bsBtnCustomization;
    }

    public BottomSheetLabelCustomization getBottomSheetLabelCustomization() {
        return bottomSheetLabelCustomization;
    }

    /**
     * Unlike most setters here, declares no checked exception, so callers need no try/catch;
     * setFontFamilyCustomization is the same.
     */
    public void setBottomSheetLabelCustomization(BottomSheetLabelCustomization bottomSheetLabelCustomization) {
        this.bottomSheetLabelCustomization = bottomSheetLabelCustomization;
    }

    public FontFamilyCustomization getFontFamilyCustomization() {
        return fontFamilyCustomization;
    }

    public void setFontFamilyCustomization(FontFamilyCustomization fontFamilyCustomization) {
        this.fontFamilyCustomization = fontFamilyCustomization;
    }
}
