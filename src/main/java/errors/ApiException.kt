package errors

/** A failed call to the weather API; the subclasses name the HTTP status it failed with. */
open class ApiException : Exception()

/** 401: the API key is missing or wrong. */
class UnauthorizedException : ApiException()

/** 403: the key may not use this call. */
class ForbiddenException : ApiException()

/** 404: no such location or resource. */
class NotFoundException : ApiException()
