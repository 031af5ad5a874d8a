/*
 * Click handler that opens PrivacyActivity from the stored context, like OpenPrivacyClick, but
 * sets the boolean extra "privacy" to false on the intent.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.more.PrivacyActivity;

public final class OpenPrivacyDeclinedClick extends Lambda implements Function1 {
   public OpenPrivacyDeclinedClick(Context context) {
      super(1);
      this.context = context;
   }

   public final Object invoke(Object value) {
      View it = (View)value;
      Intrinsics.checkNotNullParameter(it, "it");
      Intrinsics.checkNotNullParameter(context, "<this>");
      Intent intent = new Intent(context, PrivacyActivity.class);
      // This extra is the only difference from OpenPrivacyClick, which sends none. PrivacyActivity
      // can use it to tell the two launches apart.
      intent.putExtra("privacy", false);
      this.context.startActivity(intent);
      return Unit.INSTANCE;
   }

   public final Context context;
}
