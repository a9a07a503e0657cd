// Stand-in for Firebase's event Subscriber (Firebase is not served here): subscribes a handler to
// the events of one type, run on the given executor.
package events;

import java.util.concurrent.Executor;

public interface EventSubscriber {
    <T> void subscribe(Class<T> type, Executor executor, Handler<? super T> handler);

    interface Handler<T> {
        void handle(T event);
    }
}
