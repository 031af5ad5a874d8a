/*
 * Click handler, invoked as a Kotlin one-argument function with the tapped view, that opens
 * PrivacyActivity from the context given at construction and returns Unit.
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

public final class OpenPrivacyClick extends Lambda implements Function1 {
   public OpenPrivacyClick(Context context) {
      super(1);
      this.context = context;
   }

   /**
    * The tapped view is only checked for null. The launch uses the stored context, and no extras
    * go on the intent.
    */
   public final Object invoke(Object value) {
      View it = (View)value;
      Intrinsics.checkNotNullParameter(it, "it");
      Intrinsics.checkNotNullParameter(context, "<this>");
      this.context.startActivity(new Intent(context, PrivacyActivity.class));
      return Unit.INSTANCE;
   }

   public final Context context;
}
