package youdao.pdf.cam.scanner.free.subscription.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import c8.o_2;

import app.kotlin.util.k_2;
import app.kotlin.util.l_2;

import youdao.pdf.cam.scanner.free.more.PrivacyActivity;

/**
 * Click handler that opens PrivacyActivity with no extras.
 */
public final class OpenPrivacyClick extends l_2 implements m8.l_2 {
   public OpenPrivacyClick(Context context) {
      super(1);
      this.context$inlined = context;
   }

   public final Object invoke(Object value) {
      View it = (View)value;
      k_2.f(it, "it");
      k_2.f(context$inlined, "<this>");
      // Uses the captured context, not the clicked view's context.
      this.context$inlined.startActivity(new Intent(context$inlined, PrivacyActivity.class));
      return o_2.a;
   }

   public final Context context$inlined;
}
