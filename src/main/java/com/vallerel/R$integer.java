/*
 * Maps fifteen names to distinct int values held in public static fields; the private constructor
 * stops instantiation, so callers read each value straight off the class.
 */
package com.vallerel;

public final class R$integer {
  private R$integer() {
  }

  public static int emoji_bell = 2131427336;

  public static int emoji_fire = 2131427337;

  public static int emoji_happy_face = 2131427338;

  public static int emoji_ok_hand = 2131427339;

  public static int emoji_open_hands = 2131427340;

  public static int emoji_party_hat = 2131427341;

  public static int emoji_pizza = 2131427342;

  public static int emoji_red_car = 2131427343;

  /**
   * The run jumps here from 2131427343 to 2131427346, and no field in this class holds the two
   * numbers between.
   */
  public static int loyalty_pie_10 = 2131427346;

  public static int loyalty_pie_20 = 2131427347;

  public static int loyalty_pie_30 = 2131427348;

  public static int loyalty_pie_40 = 2131427349;

  public static int loyalty_pie_50 = 2131427350;

  public static int max_zip_length = 2131427387;

  public static int verification_code_length = 2131427412;
}
