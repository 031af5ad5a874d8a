/*
 * One callback class implements four unrelated listener interfaces. Each method casts the captured
 * first and second values to the types its interface needs. apply assembles a batch of stored
 * events with their metadata inside a database callback, and onComplete launches the in-app review
 * flow. The other methods forward to billing, camera-option or static helper calls. Only invoke
 * reads kind, so an instance is meaningful in the role its captured values fit.
 */
package lambdas;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.impl.Config;

import events.EventContext;
import events.EventRecord;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.e;
import com.applovin.exoplayer2.l.p;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import eventstore.LocalEventStore;
import eventstore.PersistedEvent;
import eventstore.StoredEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Set;

import app.kotlin.util.Intrinsics;

import billing.BillingClientHolder;
import billing.PeriodUtilsKt;
import billing.PurchaseCallback;

import purchases.PurchaseVerifier;

import review.InAppReviewManager;
import review.ReviewDetails;
import review.ReviewResultReceiver;

import transport.PriorityLevel;

public final class ActionCallback implements Config.OptionMatcher, p.a_2, LocalEventStore.Function, OnCompleteListener {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Argument order is (first, second, kind), and kind matters only to invoke.
     */
    public ActionCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public final void onBillingResult(e billingResult) {
        BillingClientHolder this$0 = (BillingClientHolder) this.first;
        Purchase purchase = (Purchase) this.second;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");

        // A non-OK billing result ends here, with no verification and no callback.
        if (PeriodUtilsKt.isOk(billingResult)) {
            PurchaseVerifier.verify(this$0.context, this$0.billingClient.getApi(), purchase, new PurchaseCallback(this$0, purchase), 1);
        }
    }

    @Override
    public final boolean onOptionMatched(Config.Option option) {
        return CaptureRequestOptions.Builder.a((CaptureRequestOptions.Builder) this.first, (Config) this.second, option);
    }

    @Override
    public final Object apply(Object obj) {
        LocalEventStore eventStore = (LocalEventStore) this.first;
        EventContext type = (EventContext) this.second;
        SQLiteDatabase db = (SQLiteDatabase) obj;

        // Starts with up to the configured batch size of events at the context's own priority.
        ArrayList events = eventStore.loadEvents(db, type, eventStore.config.getLoadBatchSize());
        PriorityLevel[] values = PriorityLevel.values();
        // Tops up from the other priorities in enum order until the batch is full. With a batch
        // size of 10 and 4 events already loaded, the next priority may add up to 6. Once the
        // total reaches 10, the loop stops.
        for (PriorityLevel priority : values) {
            if (priority != type.getPriority()) {
                int remaining = eventStore.config.getLoadBatchSize() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(eventStore.loadEvents(db, type.withPriority(priority), remaining));
            }
        }
        HashMap hashMap = new HashMap();
        // Builds a comma-separated id list, so ids 3, 7 and 9 give "event_id IN (3,7,9)". Metadata
        // for the whole batch then comes back in one query.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // The cursor handler is given hashMap, which the loop below reads as a map from event id
        // to a set of metadata entries.
        LocalEventStore.tryWithCursor(db.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new androidx.camera.camera2.internal.compat.workaround.a_2(hashMap, 7));
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) listIterator.next();
            // Events with no metadata rows stay exactly as loaded.
            if (!hashMap.containsKey(event.getId())) {
                continue;
            }
            EventRecord.Builder builder = event.getEvent().toBuilder();
            Set<LocalEventStore.Metadata> set = (Set) hashMap.get(event.getId());
            for (LocalEventStore.Metadata metadata : set) {
                builder.addMetadata(metadata.key, metadata.value);
            }
            // set replaces the element in place, so the returned list keeps its load order. Each
            // event with metadata becomes a StoredEvent rebuilt with its key-value pairs added.
            listIterator.set(new StoredEvent(event.getId(), event.getTransportContext(), builder.build()));
        }
        return events;
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 1 and 2 pair the captured first value with an Exception or a String. Every other
        // kind passes second to the third helper. Each call also receives the invoked object.
        switch (kind) {
            case 1:
                com.applovin.exoplayer2.a.a_2.o((com.applovin.exoplayer2.a.b_2.a_2) this.first, (Exception) this.second, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.E((com.applovin.exoplayer2.a.b_2.a_2) this.first, (String) this.second, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            default:
                com.applovin.exoplayer2.a.a_2.j0((com.applovin.exoplayer2.a.b_2.a_2) this.first, (com.applovin.exoplayer2.c.e) this.second, (com.applovin.exoplayer2.a.b_2) obj);
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        InAppReviewManager reviewManager = (InAppReviewManager) this.first;
        Activity activity = (Activity) this.second;
        Intrinsics.checkNotNullParameter(reviewManager, "$reviewManager");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed review-info task does nothing, and an info flagged as no-op launches nothing
        // either.
        if (task.isSuccessful()) {
            ReviewDetails reviewInfo = (ReviewDetails) task.getResult();
            if (reviewInfo.isNoOp()) {
                Tasks.forResult(null);
            } else {
                // Launch the review flow through Play Core's dialog wrapper activity.
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.getPendingIntent());
                // The caller's current system UI visibility flags travel in the intent alongside
                // the pending intent.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource<Object> taskCompletionSource = new TaskCompletionSource<>();
                // The receiver posts through the manager's handler and is tied to
                // taskCompletionSource. Its task is read but not returned, so nothing here waits
                // for the review outcome.
                ReviewResultReceiver reviewResultReceiver = new ReviewResultReceiver(reviewManager.handler, taskCompletionSource);
                intent.putExtra("result_receiver", reviewResultReceiver);
                activity.startActivity(intent);
                taskCompletionSource.getTask();
            }
        }
    }
}
