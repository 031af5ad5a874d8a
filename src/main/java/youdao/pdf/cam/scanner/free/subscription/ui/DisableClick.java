package youdao.pdf.cam.scanner.free.subscription.ui;

import android.view.View;

import c8.o_2;

import app.kotlin.util.k_2;
import app.kotlin.util.l_2;

/**
 * Click handler that always sets the plan selection to false, whatever its current state.
 */
public final class DisableClick extends l_2 implements m8.l_2 {
   public DisableClick(SubscriptionPlanView layout) {
      super(1);
      this.layout = layout;
   }

   public final Object invoke(Object value) {
      View it = (View)value;
      k_2.f(it, "it");
      SubscriptionPlanView.applySelection(this.layout, false);
      return o_2.a;
   }

   public final SubscriptionPlanView layout;
}
