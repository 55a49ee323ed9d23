package app.story.data;

/* Drops the current queue item, reports the failure and continues with the next queued item. */
public final class SegmentSelectAction extends c.d.b.p implements c.d.a.b_2 {
    public final StoryRepository repository;
    public final StoryRepository.NetworkQueueItem listener;

    public SegmentSelectAction(StoryRepository repository, StoryRepository.NetworkQueueItem listener) {
        super(1);
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public Object a(Object p1) {
        String message = (String) p1;
        // The failed item is dropped before the failure is reported, so the item fetched next from
        // the queue is never the one that just failed.
        this.repository.queue.a();
        this.listener.onDataLoadFailed.a(message);
        StoryRepository repository = this.repository;
        StoryRepository.processQueueItem(repository, repository.queue.b());
        return c.m.a;
    }
}
