package com.elrira.exceptions;

/* StorageException - Excepción que se produce cuando se ejecuta una peliciones que registra, modifica o elimina un dato. */
@SuppressWarnings("serial")
public final class StorageException extends RuntimeException {

}
