package com.welvolin.continuity.core.util.encoding;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

/**
 * This interface will be able to convert objects into byte[] or String form as well as convert the
 * bytes or strings back into the object form.
 */
public interface Encoder<T>
{
	/**
	 * Encode an object from the implemented data type <T> into a byte array.
	 * 
	 * @param object The object to be encoded.
	 * @return A byte array representation of the given object.
	 * @throws ServiceException
	 */
	byte[] encodeByte(T object) throws ServiceException;

	/**
	 * Encode an object from the implemented data type <T> into a String.
	 * 
	 * @param object The object to be encoded.
	 * @return A String representation of the given object.
	 * @throws ServiceException
	 */
	String encodeString(T object) throws ServiceException;

	/**
	 * Decode an object back into the implemented data type <T> from a given String.
	 * 
	 * @param text The String form of the object.
	 * @return The object <T> created from the given String.
	 * @throws ServiceException
	 */
	T decodeString(String text) throws ServiceException;
}
