package app.expressions

/** Resolves the expression values of a div layout; the text span painters are handed one. */
interface ExpressionResolver
