/*
 * A condition polled to decide whether to go on; ALWAYS never says stop.
 */
package com.elrorio.files.functions;

public interface ContinueCondition {
    ContinueCondition ALWAYS = new ContinueCondition() {
        public boolean shouldContinue() {
            return true;
        }
    };

    boolean shouldContinue();
}
