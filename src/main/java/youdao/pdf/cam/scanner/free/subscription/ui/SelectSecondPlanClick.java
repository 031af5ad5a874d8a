/*
 * Click handler that passes false to SubscriptionPlanView.applySelection for its plan view, with
 * the tapped view only checked for null. It is the counterpart of SelectFirstPlanClick, which
 * passes true.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SelectSecondPlanClick extends Lambda implements Function1 {
   public SelectSecondPlanClick(SubscriptionPlanView layout) {
      super(1);
      this.layout = layout;
   }

   public final Object invoke(Object value) {
      View it = (View)value;
      Intrinsics.checkNotNullParameter(it, "it");
      SubscriptionPlanView.applySelection(this.layout, false);
      return Unit.INSTANCE;
   }

   public final SubscriptionPlanView layout;
}
