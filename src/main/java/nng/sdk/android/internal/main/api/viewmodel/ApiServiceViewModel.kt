/*
 * Declares a class with no constructor parameters, members or behavior.
 */
package nng.sdk.android.internal.main.api.viewmodel

class ApiServiceViewModel
