package com.elrorio.inet.ssh.authentication;

/** An authentication method, run as a task against the transport session. */
public interface AuthenticationRequest {
}
