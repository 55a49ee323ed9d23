package app.story.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Reports the failure, drops the current queue item and continues with the next queued item. */
public final class QueueItemFailedCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final StoryRepository repository;
    public final StoryRepository.NetworkQueueItem item;

    public QueueItemFailedCallback(StoryRepository repository, StoryRepository.NetworkQueueItem item) {
        super(1);
        this.repository = repository;
        this.item = item;
    }

    @Override
    public Unit invoke(String message) {
        // The failure is reported before the item is dropped, as on success, so an item queued from
        // the callback waits behind it and is not started twice.
        this.item.getOnDataLoadFailed().invoke(message);
        this.repository.getQueue().dequeue();
        StoryRepository repository = this.repository;
        repository.processQueueItem$peltedor_release(repository.getQueue().peek());
        return Unit.INSTANCE;
    }
}
