/*
 * Static helpers for bot messages. One turns the first http(s) URL in a message into a clickable
 * span on a TextView. The other builds an MP3, en-US AudioRequest, first rewriting say-as
 * telephone or address markup so that runs of digits are spaced out one digit at a time.
 */
package com.bralenor.bot;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralenor.bot.models.AudioConfig;
import com.bralenor.bot.models.AudioRequest;
import com.bralenor.bot.models.Input;
import com.bralenor.bot.models.Voice;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class BotUtil {
    private static final String AUDIO_ENCODING = "MP3";
    private static final String LANGUAGE_CODE = "en-US";
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";
    private static final String SAY_AS_TAG_END = "</say-as>";
    private static final String TELEPHONE_TAG = "<say-as interpret-as='telephone'>";
    private static final String ADDRESS_TAG = "<say-as interpret-as='address'>";
    private static final String NUMBER_REGEXP = "\\d{2,}";

    private BotUtil() {

    }

    public static void convertUrlToHyperLinkIfAny(@NonNull TextView chat_box,
                                                  String text, @NonNull ClickableSpan clickableSpan) {
        if (StringUtil.isEmpty(text)) return;

        int urlStartPosition;
        if (text.contains(HTTPS)) {
            urlStartPosition = text.indexOf(HTTPS);
        } else if (text.contains(HTTP)) {
            urlStartPosition = text.indexOf(HTTP);
        } else {
            chat_box.setText(text);
            return;
        }

        int urlNdPosition;
        String[] words = text.substring(urlStartPosition).split(" ");
        String url = words[0];

        if (url.endsWith(".") || url.endsWith(",")) {
            urlNdPosition = url.length() + urlStartPosition - 1;
            url = url.substring(0, url.length() - 1);
        } else {
            urlNdPosition = url.length() + urlStartPosition;
        }

        Spannable sbt = new SpannableString(text);
        sbt.setSpan(clickableSpan, urlStartPosition, urlNdPosition,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        chat_box.setText(sbt);
        chat_box.setTag(url);
        chat_box.setMovementMethod(LinkMovementMethod.getInstance());
        chat_box.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Only one kind of markup is rewritten: when telephone and address tags both appear, telephone
     * wins. The locale goes to Voice with the fixed en-US code; the voice and sample rate go to
     * AudioConfig.
     */
    public static AudioRequest createRequest(@NonNull String text, @NonNull String locale,
                                             @NonNull String voice,
                                             @NonNull String sampleRate) {
        if (text.contains(TELEPHONE_TAG)) {
            text = formatPhoneNumberForGC(text);
        } else if (text.contains(ADDRESS_TAG)) {
            text = formatAddressNumbers(text);
        }

        Voice audioVoice = new Voice(LANGUAGE_CODE, locale);
        AudioConfig audioConfig = new AudioConfig(AUDIO_ENCODING, voice, sampleRate);
        Input input = new Input(text);
        return new AudioRequest(input, audioVoice, audioConfig);
    }

    /**
     * Each run of two or more digits is spaced through formatNumber, which leaves two-digit runs
     * unchanged. The matcher keeps scanning the original string while replace changes every copy
     * of the match in text. The address tags are removed afterwards, so "<say-as
     * interpret-as='address'>123 Main St, Apt 45</say-as>" becomes "1 2 3 Main St, Apt 45".
     */
    private static String formatAddressNumbers(@NotNull String text) {
        Pattern p = Pattern.compile(NUMBER_REGEXP);
        Matcher m = p.matcher(text);
        while (m.find()) {
            text = text.replace(m.group(0), formatNumber(m.group(0)));
        }

        text = text.replace(ADDRESS_TAG, "");
        return text.replace(SAY_AS_TAG_END, "");
    }

    /**
     * Input of up to two characters comes back unchanged. Longer input gets one space between
     * characters, so "5551234" becomes "5 5 5 1 2 3 4".
     */
    private static String formatNumber(@NonNull String number) {
        if (number.length() <= 2) {
            return number;
        }

        StringBuilder sbt = new StringBuilder();
        char[] numbers = number.toCharArray();
        for (char c : numbers) {
            sbt.append(c).append(" ");
        }
        return sbt.toString().trim();
    }

    /**
     * Only the first telephone tag is used: its content up to the next closing tag is spaced, and
     * every identical occurrence is replaced. Unlike the address path, the tags stay in the text.
     */
    private static String formatPhoneNumberForGC(@NotNull String text) {
        int startIndex = text.indexOf(TELEPHONE_TAG);
        int endIndex = text.indexOf(SAY_AS_TAG_END, startIndex);
        String number = text.substring(startIndex + TELEPHONE_TAG.length(), endIndex);

        String updatedNumber = formatNumber(number);
        text = text.replace(number, updatedNumber);

        return text;
    }
}
