package unnamed

// 组合 Pollable 与 Offerable 两个接口
interface DualRepository<E> : Pollable<E>, Offerable<E>
