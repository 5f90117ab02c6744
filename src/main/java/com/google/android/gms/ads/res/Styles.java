/*
 * Declares seven public static final int constants with consecutive values, grouped in one final
 * class.
 */
package com.google.android.gms.ads.res;

public final class Styles {
   /**
    * Values rise by one from here through style7; as compile-time constants, Java inlines them
    * into calling code.
    */
   public static final int style1 = 2131624011;
   public static final int style2 = 2131624012;
   public static final int style3 = 2131624013;
   public static final int style4 = 2131624014;
   public static final int style5 = 2131624015;
   public static final int style6 = 2131624016;
   public static final int style7 = 2131624017;
}
