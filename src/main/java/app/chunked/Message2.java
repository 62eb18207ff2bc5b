package app.chunked;

import app.core.lib.chunked.Message;

/**
 * The state a {@link Client} runs its methods with.
 */
public class Message2 extends Message {
}
