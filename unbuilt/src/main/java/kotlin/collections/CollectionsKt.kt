package kotlin.collections

/**
 * The returned sequence is lazy, so later operations run per element only when it is iterated.
 */
public fun <T> Iterable<T>.asSequence(): Sequence<T> {
    return CollectionsKt___CollectionsKt.asSequence(this)
}

/**
 * Joins elements of the collection to the specified [buffer], separating them with a [separator],
 * prefixing the result with [prefix] and appending [postfix] after it.
 *
 * @param separator the separator to place between elements.
 * @param prefix the prefix to place before the very first element.
 * @param postfix the postfix to place after the very last element.
 * @param limit the limit for the number of elements appended.
 * @param truncated the value to append after the [limit]-th element.
 * @param transform the function to convert an element to a [CharSequence].
 */
public fun <T, A : Appendable> Iterable<T>.joinTo(
    buffer: A, separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "",
    limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null
): A {
    // A negative limit means no limit. With limit 2, the elements 1, 2, 3 give "1, 2, ..." because
    // truncated follows the second element.
    return CollectionsKt___CollectionsKt.joinTo(this, buffer, separator, prefix, postfix, limit, truncated, transform)
}

/**
 * Creates a string from all the elements separated using [separator] and using the given [prefix] and [postfix] if supplied.
 */
public fun <T> Iterable<T>.joinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): String = CollectionsKt___CollectionsKt.joinToString(this, separator, prefix, postfix, limit, truncated, transform)

/**
 * Returns a [List] containing all elements.
 */
public fun <T> Iterable<T>.toList(): List<T> {
    return CollectionsKt___CollectionsKt.toList(this)
}

/**
 * Returns a [MutableList] filled with all elements of this collection.
 */
public fun <T> Collection<T>.toMutableList(): MutableList<T> {
    return CollectionsKt___CollectionsKt.toMutableList(this)
}

/**
 * Returns a [Set] of all elements.
 */
public fun <T> Iterable<T>.toSet(): Set<T> {
    // Iteration order of the first occurrence of each element is kept, and later duplicates are
    // dropped.
    return CollectionsKt___CollectionsKt.toSet(this)
}

/**
 * Returns a list containing all elements of the original collection and then all elements of the given [elements].
 */
public operator fun <T> Collection<T>.plus(elements: Iterable<T>): List<T> {
    return CollectionsKt___CollectionsKt.plus(this, elements)
}

/**
 * Returns a list containing all elements of the original collection and then the given [element].
 */
public operator fun <T> Collection<T>.plus(element: T): List<T> {
    return CollectionsKt___CollectionsKt.plus(this, element)
}

/**
 * Returns a list containing all elements except first [n] elements.
 */
public fun <T> Iterable<T>.drop(n: Int): List<T> {
    // A negative n throws IllegalArgumentException. If n is at least the size, the result is an
    // empty list.
    return CollectionsKt___CollectionsKt.drop(this, n)
}

/**
 * Returns a list containing all elements except last [n] elements.
 */
public fun <T> List<T>.dropLast(n: Int): List<T> {
    // A negative n throws IllegalArgumentException.
    return CollectionsKt___CollectionsKt.dropLast(this, n)
}

/**
 * Returns first element of the given list.
 */
public fun <T> List<T>.first(): T {
    // Throws NoSuchElementException on an empty list. Use firstOrNull where empty is expected.
    return CollectionsKt___CollectionsKt.first(this)
}

/**
 * Returns the first element of the given list, or `null` if the list is empty.
 */
public fun <T> List<T>.firstOrNull(): T? {
    return CollectionsKt___CollectionsKt.firstOrNull(this)
}

/**
 * Returns the last element of the given list.
 */
public fun <T> List<T>.last(): T {
    // Throws NoSuchElementException on an empty list.
    return CollectionsKt___CollectionsKt.last(this)
}

/**
 * Returns the last element, or `null` if the list is empty.
 */
public fun <T> List<T>.lastOrNull(): T? {
    return CollectionsKt___CollectionsKt.lastOrNull(this)
}

/**
 * Returns the smallest element, or `null` if there are no elements.
 */
@SinceKotlin("1.4")
public fun <T : Comparable<T>> Iterable<T>.minOrNull(): T? {
    // Returns null only when there are no elements.
    return CollectionsKt___CollectionsKt.minOrNull(this)
}

/**
 * Returns the single element of the collection.
 */
public fun <T> Iterable<T>.single(): T {
    // Throws NoSuchElementException when empty and IllegalArgumentException when there is more
    // than one element.
    return CollectionsKt___CollectionsKt.single(this)
}

/**
 * Returns single element, or `null` if the list is empty
 * or has more than one element.
 */
public fun <T> List<T>.singleOrNull(): T? {
    return CollectionsKt___CollectionsKt.singleOrNull(this)
}

/**
 * Returns a list of all elements sorted according to their natural sort order.
 */
public fun <T : Comparable<T>> Iterable<T>.sorted(): List<T> {
    // The sort is stable, so equal elements keep their original relative order.
    return CollectionsKt___CollectionsKt.sorted(this)
}

/**
 * Returns a list of all elements sorted according to the specified [comparator].
 */
public fun <T> Iterable<T>.sortedWith(comparator: Comparator<in T>): List<T> {
    return CollectionsKt___CollectionsKt.sortedWith(this, comparator)
}
