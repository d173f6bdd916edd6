/*
 * Declares a subtype of IInputPipline that adds no methods of its own.
 */
package com.dorviria.pub.momoInterface.input;

public interface IEmptyInputPipline extends IInputPipline {

}
