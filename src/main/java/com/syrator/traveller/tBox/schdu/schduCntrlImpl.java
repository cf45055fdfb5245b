/*
 * Keeps a static map of tasks by key and, once startLoop is called, runs the kept tasks on a
 * static Handler every two seconds. A task with delay 0 runs on every pass, while any other delay
 * is compared with the current time in seconds. The first task that fails this test is removed and
 * stops the whole loop. schedule, remove and clearAll only edit the map, so tasks run only after
 * startLoop or restart. Exceptions in these methods are caught and ignored.
 */
package com.syrator.traveller.tBox.schdu;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class schduCntrlImpl {

    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class.
     */
    static Handler handler = new Handler();
    private static boolean running = false;
    private static HashMap<String, schdTask> tasks = new HashMap<String, schdTask>();


    /**
     * @return How many milliseconds should pass between two runs of the task loop
     */
    public static int getInterval() {
        return 2000;
    }

    // delete a task from the list
    public static void remove(String key) {
        try {
            if (tasks.containsKey(key)) {
                tasks.remove(key);
            }
        } catch (Exception ex) {

        }
    }

    // add a task to list of tasks
    public static void schedule(String key, IschdTaskListener task) {
        try {

            // Scheduling an existing key replaces its task. The delay is read from getDelay once,
            // here, and not on each pass.
            if (tasks.containsKey(key)) {
                tasks.remove(key);
            }

            tasks.put(key, new schdTask(task, task.getDelay()));
        } catch (Exception ex) {

        }
    }

    public static boolean isRunning() {
        return running;
    }

    public static void startLoop() {
        if (!running) {
            running = true;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Removal inside the loop is followed at once by break, so the iterator is not
                    // advanced over the changed map.
                    for (Map.Entry<String, schdTask> entry : tasks.entrySet()) {
                        try {
                            // A nonzero delay T keeps the task running on each pass until the
                            // current time in seconds passes T.
                            if (!shouldStop() && (entry.getValue().getDelay() == 0 ||
                                    (entry.getValue().getDelay() >= (System.currentTimeMillis() / 1000)))
                                    ) {
                                entry.getValue().run();
                            } else {
                                // stopLoop sets running to false, so the repost check below fails.
                                // The other tasks stay in the map but do not run until startLoop
                                // is called again.
                                tasks.remove(entry.getKey());
                                stopLoop();
                                break;
                            }
                        } catch (Exception ex) {

                        }
                    }


                    // Posting stops when the map is empty or the loop was paused; running then
                    // says so, and the next startLoop posts the loop again.
                    if (running && tasks.size() != 0) handler.postDelayed(this, getInterval());
                    else running = false;
                }
            };

            // The first pass runs one interval (2000 ms) after startLoop, not immediately.
            handler.postDelayed(runnable, getInterval());
        }
    }

    public static void stopLoop() {
        try {
            running = false;
            // Passing null clears every pending post on this Handler, not only the loop's own.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {

        }
    }

    /**
     * stopLoop resets running, so startLoop always posts a fresh loop, whose first pass comes 2000
     * ms later.
     */
    public static void restart() {
        stopLoop();
        startLoop();
    }

    public static void clearAll() {
        try {
            tasks.clear();
        } catch (Exception ex) {

        }
    }


    /**
     * Always false, so only the delay test can end the loop.
     */
    public static boolean shouldStop() {
        return false;
    }

    /**
     * Each constant's string equals its own name; toString returns it for use as a schedule or
     * remove key.
     */
    public enum key {
        GET_DRIVER_POSITION("GET_DRIVER_POSITION"),
        GET_NOTIFICATIONS("GET_NOTIFICATIONS");

        private final String value;

        private key(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
