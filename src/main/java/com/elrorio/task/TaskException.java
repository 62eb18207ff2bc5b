package com.elrorio.task;

/**
 *
 * AbstractTask checked exception.
 *
 */
@SuppressWarnings("serial")
public class TaskException extends Exception {
}
