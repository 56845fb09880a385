/**
 * Opaque handle: an object that stands for something held elsewhere and is only compared.
 */
public class Handle {
}
