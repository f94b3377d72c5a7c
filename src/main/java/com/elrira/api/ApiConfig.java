package com.elrira.api;

/* ApiConfig - Interface donde se encuentran las configuraciones necesarias para cada Api*/
public interface ApiConfig {

	/**
	 * Each implementation supplies the credentials one external API client needs.
	 */
	String getApiKey();
	
	String getApiSecret();
	
	/**
	 * Boxed, so it may return null where no value is set.
	 */
	Integer getTimeout();
	
	Integer getRetryCount();
}
