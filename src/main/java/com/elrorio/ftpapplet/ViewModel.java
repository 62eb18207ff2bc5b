package com.elrorio.ftpapplet;

/**
 * The stored sites as the site editor looks them up.
 */
public interface ViewModel {
	SiteNode findByName(String name);
}
