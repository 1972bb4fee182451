package app.format

/**
 * The common type of the formats in this package.
 */
interface Formatter
