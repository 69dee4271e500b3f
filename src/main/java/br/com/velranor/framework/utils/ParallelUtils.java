package br.com.velranor.framework.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Classe Helper para processamento de Entradas de informação em diversos processadores.
 */
public class ParallelUtils {
    /**
     * Fazer o processamento de diversos itens de entrada em diversos processadores, para melhorar a performance.
     * @param inputs Entradas a serem processadas.
     * @param procesor Objeto de processamento
     * @param <Input> Classe de Input
     * @param <Output> Classe de Output
     * @return Saídas
     * @throws InterruptedException Caso a thread atual seja interrompida enquanto aguarda os resultados. Verificar a documentação do Future.get.
     * @throws ExecutionException Caso ocorra algum problema no método target. Para descobrir qual Exception o target pode retornar, verificar a documentação do FutureTask.get.
     */
    public static <Input, Output> List<Output> processInputs(List<Input> inputs, OnProcessInput<Input, Output> procesor) throws InterruptedException, ExecutionException {
        // One pool thread per available processor; inputs beyond that wait in the queue.
        int threads = Runtime.getRuntime().availableProcessors();
        System.out.println("Threads: " + threads);
        ExecutorService service = Executors.newFixedThreadPool(threads);
        List<Future<Output>> futures = new ArrayList<Future<Output>>();

        for (final Input n : inputs) {
            Future<Output> future = service.submit(new Processor(n, procesor));
            futures.add(future);
        }
        // Only stops new submissions; tasks already submitted still run and the threads end when
        // they finish.
        service.shutdown();

        List<Output> result = new ArrayList<>();

        // Results come back in input order. get blocks per task, and the first task that threw
        // ends the loop with ExecutionException; an empty input gives an empty list.
        for (final Future<Output> future : futures) {
            result.add(future.get());
        }

        return result;
    }

    /**
     * Responsável pelo processando dos itens.
     */
    static class Processor<Input, Output> implements Callable<Output> {
        private Input mInput;
        OnProcessInput<Input, Output> mProcessor;

        public Processor(Input input, OnProcessInput<Input, Output> procesor) {
            this.mInput = input;
            this.mProcessor = procesor;
        }

        public Output call() throws Exception {
            return mProcessor.process(mInput);
        }
    }

    public interface OnProcessInput<Input, Output> {
        /**
         * Executa caracteristicas do método a ser processado.
         * @param input Entrada
         * @return Saída
         */
        public Output process(Input input);
    }
}
