/*
 * getLogger creates a logger on the first request for a name and returns the same one afterwards,
 * under the instance lock. Each new logger receives the closed flag's value at creation, so
 * shutdown() affects only loggers created after it. clear() drops both the loggers and all queued
 * events.
 */
package unnamed;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One SubstituteLogger per name, all sharing one event queue.
 */
public class LoggerRegistry implements ILoggerFactory {

    boolean closed = false;

    final Map<String, SubstituteLogger> loggers = new HashMap<String, SubstituteLogger>();

    /**
     * Unbounded queue; events pile up here until a consumer takes them or clear() runs.
     */
    final LinkedBlockingQueue<SubstituteLoggingEvent> logQueue = new LinkedBlockingQueue<SubstituteLoggingEvent>();

    @Override
    public synchronized Logger getLogger(String name) {
        SubstituteLogger logger = loggers.get(name);
        if (logger == null) {
            logger = new SubstituteLogger(name, logQueue, closed);
            loggers.put(name, logger);

        }
        return logger;
    }

    public synchronized void clear() {
        loggers.clear();
        logQueue.clear();
    }

    public LinkedBlockingQueue<SubstituteLoggingEvent> getLogQueue() {
        return logQueue;
    }

    public synchronized List<SubstituteLogger> getLoggers() {
        // Returns a copy, so later getLogger or clear calls do not change the caller's list.
        return new ArrayList<SubstituteLogger>(loggers.values());
    }

    public void shutdown() {
        closed = true;
    }

}
