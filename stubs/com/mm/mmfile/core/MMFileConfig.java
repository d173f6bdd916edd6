// Stand-in for the maker's MMFile log-upload configuration (not served on Maven; it belongs to the upload client that needs the maker's log server): no members are called.
package com.mm.mmfile.core;

public class MMFileConfig {
}
