package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One QueuedLogger per name, all sharing one event queue.
 */
public class LoggerRegistry implements LoggerFactory {

    boolean closed = false;

    final Map<String, QueuedLogger> loggers = new HashMap<String, QueuedLogger>();

    final LinkedBlockingQueue<LogEvent> logQueue = new LinkedBlockingQueue<LogEvent>();

    @Override
    public synchronized Logger getLogger(String name) {
        QueuedLogger logger = loggers.get(name);
        if (logger == null) {
            // closed is copied at creation, so shutdown does not reach loggers that already exist.
            logger = new QueuedLogger(name, logQueue, closed);
            loggers.put(name, logger);

        }
        return logger;
    }

    public void clear() {
        loggers.clear();
        logQueue.clear();
    }

    public LinkedBlockingQueue<LogEvent> getLogQueue() {
        return logQueue;
    }

    /**
     * Returns a copy, unaffected by later additions.
     */
    public List<QueuedLogger> getLoggers() {
        return new ArrayList<QueuedLogger>(loggers.values());
    }

    public void shutdown() {
        closed = true;
    }

}
