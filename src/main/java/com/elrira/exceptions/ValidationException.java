package com.elrira.exceptions;

/* ValidationException - Excepción que se produce cuando se ejecuta un método de validaciones y este no es correcto */
@SuppressWarnings("serial")
public final class ValidationException extends RuntimeException {
	
}
