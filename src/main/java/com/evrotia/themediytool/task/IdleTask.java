/*
 * Idle handler that runs its task once; returning false removes it after that run.
 */
package com.evrotia.themediytool.task;

import android.os.MessageQueue;

final class IdleTask implements MessageQueue.IdleHandler{

        Runnable task;

        @Override
        public boolean queueIdle() {
            task.run();
            return false;
        }
}
